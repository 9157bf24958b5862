/*
 * Connects the game to Google Play Billing for one-time in-app products and passes results to the
 * JavaScript layer. onInit builds the BillingClient and connects, and once setup finishes
 * queryPurchases reports purchases the account already owns. doPay goes through the Payment guard,
 * queries SKU details and launches the purchase flow. onPurchasesUpdated then feeds each purchase
 * to handlePurchase, which sends receipt data to JS through addList, followed by checkList. JS
 * later calls onCompletedIap to consume a token, and the reply is onFinishedIap; failures and
 * cancels go out as Payment events.
 */
package com.drasavel.payment;

import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.drasavel.game.Application;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

// Google Play内购支付
public class GooglePay extends Payment implements PurchasesUpdatedListener {
	private static final String TAG = "GooglePay";

	/**
	 * Single shared instance created on the first getInstance call; the private constructor makes
	 * this the only way to get one.
	 */
	static private GooglePay instance;

	static public GooglePay getInstance() {
		if (instance == null) {
			instance = new GooglePay();
		}
		return instance;
	}

	private BillingClient billingClient;
	/**
	 * Starts true, so any doPay before setup finishes is refused and triggers a reconnect; cleared
	 * when setup finishes and set again on disconnect.
	 */
	private boolean needConnection = true;

	private GooglePay() {
	}

	public void onInit() {
		// Create a new PurchasesUpdatedListener reference (i.e., 'this')
		billingClient = BillingClient.newBuilder(AppActivity.activity).setListener(this).enablePendingPurchases().build();
		startConnection();
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// An OK code with a null list falls to the failure branch. checkList runs once, after
		// every purchase in this callback has been sent with addList.
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
			checkList();
		} else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			// 取消支付
			sendEventCancel();
			Log.d(TAG, "取消支付");
		} else {
			// Handle any other error codes.
			sendEventFailure();
			Log.e(TAG, "支付操作回调:" + result.getResponseCode() + " " + result.getDebugMessage());
		}
	}

	private void startConnection() {
		// Does nothing if already connected; onBillingSetupFinished clears needConnection whatever
		// response code it carries.
		if (!billingClient.isReady()) {
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult result) {
					needConnection = false;
					// Re-reports owned purchases that were never consumed, so they reach JS again
					// after each connection.
					queryPurchases();
				}

				@Override
				public void onBillingServiceDisconnected() {
					needConnection = true;
					// Try to restart the connection on the next request to
					// Google Play by calling the startConnection() method.
				}
			});
		}
	}

	public void queryPurchases() {
		if (billingClient == null || !billingClient.isReady()) {
			Log.e(TAG, "queryPurchases: BillingClient is not ready");
		} else {
			Log.i(TAG, "queryPurchases: INAPP");
			billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
					(result, list) -> {
						Log.i(TAG, "processPurchases: " + list.size() + " purchase(s)");
						// Each PURCHASED entry is sent again through addList; on a non-OK code
						// nothing reaches JS.
						if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							for (int i = 0; i < list.size(); i++) {
								handlePurchase(list.get(i));
							}
							checkList();
						}
					});
		}
	}

	//消耗已购商品，并通知JS层处理完成
	public void onCompletedIap(String token) {
		ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(token).build();

		// JS is told to finish the token whether or not consumption succeeded, so its pending
		// entry is always closed. The token is spliced into a double-quoted JS string literal.
		ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				Log.d(TAG, "消耗成功:" + purchaseToken);
			} else {
				Log.d(TAG, "消耗异常");
			}
			Application.evalString("GooglePlayIAP.ins().onFinishedIap(\"" + purchaseToken + "\");");
		};

		Log.d(TAG, "消耗商品:" + token);
		billingClient.consumeAsync(params, listener);
	}

	private void reportServer(String purchaseToken, String orderId, String receipt) {
		JSONObject json = new JSONObject();
		try {
			json.put("token", purchaseToken);
			json.put("orderId", orderId);
			json.put("receipt", receipt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON object is embedded directly as a JS object literal in the addList call; if a
		// put failed, the partial object is still sent.
		String evalCode = "GooglePlayIAP.ins().addList(" + json.toString() + ");";
		Log.d(TAG, evalCode);
		Application.evalString(evalCode);
	}

	private void checkList() {
		Application.evalString("GooglePlayIAP.ins().checkList();");
	}

	private void handlePurchase(Purchase purchase) {
		Log.d(TAG, "处理商品:" + purchase.getPurchaseToken());

		// Only PURCHASED items are reported. The receipt pairs the raw order JSON under data with
		// its signature under sign, e.g. {"data":"{...}","sign":"..."}.
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			Log.d(TAG, "通知服务器发货");
			try {
				JSONObject myjson = new JSONObject();
				myjson.put("data", purchase.getOriginalJson());
				myjson.put("sign", purchase.getSignature());
				String receipt = myjson.toString();
				String devPayload = "";
				AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
				if (identifiers != null) {
					if (identifiers.getObfuscatedAccountId() != null) {
						devPayload = identifiers.getObfuscatedAccountId();
					}
				}
				// When getAccountIdentifiers gave no id, this falls back to the same-named field
				// in the original order JSON; if neither has it, the empty string is reported.
				if (devPayload.isEmpty()) {
					// 从原始订单JSON中读取该字段
					JSONObject orderJson = new JSONObject(purchase.getOriginalJson());
					if (orderJson.has("obfuscatedAccountId")) {
						devPayload = orderJson.getString("obfuscatedAccountId");
					}
				}
				reportServer(purchase.getPurchaseToken(), devPayload, receipt);
			} catch (Exception e) {
				e.printStackTrace();
				sendEventFailure();
			}

		} else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
			Log.d(TAG, "未完成支付");
			// A pending purchase is reported to the game as a cancel, not a failure.
			sendEventCancel();
		} else {
			sendEventFailure();
		}
	}

	@Override
	public boolean doPay(String jsonInfo) {
		// Payment.doPay rejects a second payment while curProductInfo is set, and otherwise
		// records jsonInfo as the current one.
		if (!super.doPay(jsonInfo)) {
			return false;
		}

		// When not connected, this starts reconnecting and fails the attempt; the failure event
		// clears curProductInfo so the player can retry.
		if (needConnection) {
			startConnection();
			sendEventFailure();
			return false;
		}

		try {
			// jsonInfo must carry the string fields payload and sku; a missing one throws
			// JSONException and fails the payment.
			JSONObject jsonObj = new JSONObject(jsonInfo);

			String devPayload = jsonObj.getString("payload");
			String skuId = jsonObj.getString("sku");

			List<String> skuList = new ArrayList<>();
			skuList.add(devPayload);
			skuList.add(skuId);
			// 查询商品详情
			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
			// The callback runs later. The true returned below only means the query was issued;
			// the outcome reaches the game through events.
			billingClient.querySkuDetailsAsync(params.build(), (result, skuDetails) -> {
				curProductInfo = null;
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					if (skuDetails == null || skuDetails.isEmpty()) {
						Log.e(TAG, "onSkuDetailsResponse: " + "Found null SkuDetails. " + "Check to see if the SKUs you requested are " + "correctly published in the Google Play Console.");
						sendEventFailure();
					} else {
						// The first returned detail is launched, tagged with payload as the
						// account id that handlePurchase reads back.
						BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).setObfuscatedAccountId(devPayload).build();
						BillingResult launchResult = billingClient.launchBillingFlow(AppActivity.activity, billingFlowParams);
						if (launchResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
						    sendEventFailure();
						}
					}
				} else {
					sendEventFailure();
					Log.e(TAG, "onSkuDetailsResponse: " + result.getResponseCode() + " " + result.getDebugMessage());
				}
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			sendEventFailure();
			return false;
		}
	}

	public void onDestroy() {
	}

	public void onResume() {
	}

}

/*
 * Base class for payment channels that tracks a single in-progress payment and reports outcomes to
 * the game as named events. doPay is the guard that subclasses call first: it refuses to start
 * while curProductInfo is set and otherwise marks the new product. The send methods clear that
 * marker and record lastError and lastReceipt for whoever handles the event. selectPay separately
 * shows a channel picker and reports the choice through EVT_PAYMENT_SELECTED.
 */
package com.drasavel.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drasavel.game.GameEvent;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;

public class Payment {
	//预定义的错误代码
	static public final int PAYMENT_ERROR_NONE = 0;
	static public final int PAYMENT_ERROR_COMMON = 1;
	static public final int PAYMENT_ERROR_PROCESSING = 2;
	static public final int PAYMENT_ERROR_INVALID_PRODUCT = 3;
	//自定义错误码
	static public final int PAYMENT_ERROR_CUSTOM = 100;

	/**
	 * Static, so the last choice is shared across all Payment objects; it stays null until the
	 * first pick.
	 */
	private static String lastSelectPay;

	/**
	 * Set before each event is sent, so handlers can read the code or receipt that caused it.
	 */
	public Integer lastError;
	public String lastReceipt;
	//当前正在支付的商品信息（JSON格式）
	public String curProductInfo;

	public boolean doPay(String jsonInfo) {
		if (curProductInfo != null && curProductInfo.length() > 0) {
			sendEventFailure(PAYMENT_ERROR_PROCESSING);
			return false;
		}

		if (jsonInfo == null || jsonInfo.length() == 0) {
			sendEventFailure(PAYMENT_ERROR_INVALID_PRODUCT);
			return false;
		}

		curProductInfo = jsonInfo;
		lastReceipt = null;

		return true;
	}

	public void sendEventCancel() {
		curProductInfo = null;
		lastError = PAYMENT_ERROR_NONE;
		GameEvent.send("EVT_PAYMENT_CANCELLED");
	}

	public void sendEventSuccess(String inReceipt) {
		curProductInfo = null;
		lastReceipt = inReceipt;
		lastError = PAYMENT_ERROR_NONE;
		GameEvent.send("EVT_PAYMENT_SUCCESS");
	}

	public void sendEventFailure() {
		sendEventFailure(PAYMENT_ERROR_COMMON);
	}

	public void sendEventFailure(int code) {
		lastError = code;
		// A PROCESSING failure comes from a second doPay while one is running; keeping
		// curProductInfo avoids wiping the payment still in flight.
		if (lastError != PAYMENT_ERROR_PROCESSING) {
			curProductInfo = null;
		}
		GameEvent.send("EVT_PAYMENT_FAILURE");
	}

	//显示一个Picker让玩家选择支付方式，结束的时候会通过EVT_PAYMENT_SELECTED的事件来通知玩家。事件执行时，可以用getLastSelectPay来获取数据
	//返回0如果失败，否则返回1
	public static int selectPay(String jsonInfo, String title) {
		final JSONArray array;
		final AlertDialog.Builder dlg;
		try {
			array = new JSONArray(jsonInfo);
			final String[] displayNames = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				// Each array element must be an object with display (the shown text) and name (the
				// returned value); a missing key throws, and selectPay returns 0.
				displayNames[i] = array.getJSONObject(i).getString("display");
			}

			dlg = new AlertDialog.Builder(AppActivity.activity)
					.setTitle(title)
					.setItems(displayNames, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								lastSelectPay = array.getJSONObject(which).getString("name");
							} catch (JSONException e) {
								e.printStackTrace();
								lastSelectPay = "Cancel";
							}

							GameEvent.send("EVT_PAYMENT_SELECTED");
						}
					});
			// Not cancelable, so the player must pick an item to close it. The method returns 1 as
			// soon as the show is scheduled, before any choice is made.
			dlg.setCancelable(false);
			// The dialog is built here but shown on the UI thread, so selectPay can be called from
			// another thread.
			AppActivity.activity.runOnUiThread(new Runnable() {
				public void run() {
					dlg.show();
				}
			});
			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getLastSelectPay() {
		return lastSelectPay;
	}
}

/*
 * Passes game calls through to the TalkingData SDK. A JSON settings string becomes a login
 * profile, and a JSON string of event fields becomes a parameter map for an event. The device id
 * can also be read back. If JSON parsing fails, the stack trace is printed and the SDK call is
 * skipped.
 */
package com.drasavel.thirdparty;

import com.tendcloud.tenddata.TalkingDataGender;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataProfileType;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkingDataWrapper {

    public static void setAccount(String account,
                                  String dataConfig) {
        TalkingDataSDK.getDeviceId(AppActivity.getContext());
        TalkingDataProfile profile =TalkingDataProfile.createProfile();
        JSONObject talkingdata = null;
        try {
            talkingdata = new JSONObject(dataConfig);
            if (talkingdata.has("name"))
            {
                String name = talkingdata.getString("name");
                profile.setName(name);
            }
            if (talkingdata.has("type"))
            {
                int type = talkingdata.getInt("type");
                // There is no default branch, so a type other than 0, 1 or 11 leaves the profile
                // type unset.
                switch (type)
                {
                    case 0:
                        profile.setType(TalkingDataProfileType.ANONYMOUS);
                        break;
                    case 1:
                        profile.setType(TalkingDataProfileType.REGISTERED);
                        break;
                    case 11:
                        profile.setType(TalkingDataProfileType.TYPE1);
                        break;
                }
            }
            if (talkingdata.has("level"))
            {
                int level = talkingdata.getInt("level");
                // The level goes into the first custom profile property, and the server string
                // goes into the second.
                profile.setProperty1(level);
            }
            if (talkingdata.has("sex"))
            {
                int sex = talkingdata.getInt("sex");
               // A value of 1 or 2 picks a gender, and any other value, such as 0 or 3, maps to
               // unknown. A missing key leaves gender unset.
               switch (sex)
               {
                   case 1:profile.setGender(TalkingDataGender.MALE);
                        break;
                   case 2:profile.setGender(TalkingDataGender.FEMALE);
                        break;
                   default:
                       profile.setGender(TalkingDataGender.UNKNOWN);
                       break;
               }
            }
            if (talkingdata.has("age"))
            {
                int age = talkingdata.getInt("age");
                profile.setAge(age);
            }
            if (talkingdata.has("server"))
            {
                String server = talkingdata.getString("server");
                profile.setProperty2(server);
            }
            // Login is reached only if every present key parsed. For example, "age":"x" makes
            // getInt throw, so no login is sent.
            TalkingDataSDK.onLogin(account,profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(String eventID,String msg) {
        JSONObject  jsonEvent = null;
        try {
            jsonEvent = new JSONObject(msg);
            Map<String, Object> params = new HashMap<>();
            Iterator<String> it = jsonEvent.keys();
            // Only top-level keys are copied, and nested objects or arrays go in as their JSON
            // types.
            while (it.hasNext())
            {
                String key=it.next();
                params.put(key, jsonEvent.get(key));
            }
            TalkingDataSDK.onEvent(AppActivity.getContext(), eventID, 0, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceId() {
        // The Android context is taken from AppActivity, so this works only once that activity
        // supplies one.
        return TalkingDataSDK.getDeviceId(AppActivity.getContext());
    }

}

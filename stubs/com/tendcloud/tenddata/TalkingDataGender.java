/*
 * Stand-in for the TalkingData SDK: its servers are not reached from here. See TalkingDataSDK.
 */
package com.tendcloud.tenddata;

public enum TalkingDataGender {
    MALE,
    FEMALE,
    UNKNOWN
}

/*
 * Stand-in for the TalkingData SDK: its servers are not reached from here. See TalkingDataSDK.
 */
package com.tendcloud.tenddata;

/**
 * Gathers profile fields through setters, only for TalkingDataSDK.onLogin, which in this stub just
 * logs toString.
 */
public class TalkingDataProfile {
    private String name;
    private TalkingDataProfileType type;
    private TalkingDataGender gender;
    private int age;
    private Object property1;
    private Object property2;

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(TalkingDataProfileType type) {
        this.type = type;
    }

    public void setGender(TalkingDataGender gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setProperty1(Object property1) {
        this.property1 = property1;
    }

    public void setProperty2(Object property2) {
        this.property2 = property2;
    }

    @Override
    public String toString() {
        return "{name=" + name + ", type=" + type + ", gender=" + gender + ", age=" + age
                + ", property1=" + property1 + ", property2=" + property2 + "}";
    }
}

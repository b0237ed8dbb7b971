/*
 * Holds one record of five text values, all set once in the constructor and read back through
 * matching getters with no setters, so each instance cannot be changed after it is built.
 */
package com.elvania.MyAds;

public class FireBaseGetterSetter {
    private String act_Counter, act_Flag, act_Id, act_Init, act_Name;

    public FireBaseGetterSetter(String act_Counter, String act_Flag, String act_Id, String act_Init, String act_Name) {
        this.act_Counter = act_Counter;
        this.act_Flag = act_Flag;
        this.act_Id = act_Id;
        this.act_Init = act_Init;
        this.act_Name = act_Name;
    }

    public String getAct_Counter() {
        return act_Counter;
    }

    public String getAct_Flag() {
        return act_Flag;
    }

    public String getAct_Id() {
        return act_Id;
    }

    public String getAct_Init() {
        return act_Init;
    }

    public String getAct_Name() {
        return act_Name;
    }
}

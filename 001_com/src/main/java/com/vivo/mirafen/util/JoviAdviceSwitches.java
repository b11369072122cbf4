/*
 * Holds seven integer switch values for advice features in one process-wide instance, read and
 * written by string key. getInstance creates the instance lazily, setSwitch stores a value under
 * one of seven keys, and getSwitch reads it back. Every value starts at 0 until it is set. Only
 * the creation of the instance is synchronized; the fields themselves are plain ints with no
 * locking.
 */
package com.vivo.mirafen.util;

public class JoviAdviceSwitches {
    //代单页面飞机
    private int flightSwitch;

    //代单页面火车
    private int trainSwitch;

    //代单页面酒店
    private int hotelSwitch;

    //vs会议
    private int meetingSwitch;

    //vs 取件
    private int expressSwitch;

    //vs 影讯
    private int filmSwitch;

    //vs 日程
    private int scheduleSwitch;

    //单例
    private static volatile JoviAdviceSwitches mInstance;

    /**
     * Every switch starts at 0, which is also what getSwitch returns for a key it does not
     * recognise.
     */
    private JoviAdviceSwitches(){
        hotelSwitch = 0;
        flightSwitch = 0;
        trainSwitch = 0;
        filmSwitch = 0;
        meetingSwitch = 0;
        scheduleSwitch = 0;
        expressSwitch = 0;
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each creating an instance. The volatile
     * field makes the finished object visible to other threads.
     */
    public static JoviAdviceSwitches getInstance() {
        if (mInstance == null) {
            synchronized (JoviAdviceSwitches.class) {
                if (mInstance == null) {
                    mInstance = new JoviAdviceSwitches();
                }
            }
        }
        return mInstance;
    }

    /**
     * 提供给外界调用的修改开关状态接口
     * @param key "jovi_advice_flight_switch"  飞机开关状态
     *            "jovi_advice_train_switch"  火车
     *            "jovi_advice_hotel_switch"  酒店
     *            "jovi_advice_express_switch" vs取件
     *            "jovi_advice_film_switch" vs影讯
     *            "jovi_advice_meeting_switch" vs会议
     *            "jovi_advice_schedule_switch" vs日程
     * @param value 该开关的状态
     */
    public void setSwitch(String key, int value){
        // At most one field changes per call; a key that matches none of the branches changes
        // nothing and raises no error.
        if(key == "jovi_advice_train_switch"){
            trainSwitch = value;
        }else if(key == "jovi_advice_flight_switch"){
            flightSwitch = value;
        }else if(key == "jovi_advice_hotel_switch"){
            hotelSwitch = value;
        }else if(key == "jovi_advice_meeting_switch"){
            meetingSwitch = value;
        }else if(key == "jovi_advice_film_switch"){
            filmSwitch = value;
        }else if(key == "jovi_advice_schedule_switch"){
            scheduleSwitch = value;
        }else if(key == "jovi_advice_express_switch"){
            expressSwitch = value;
        }
    }

    /**
     * 提供给外界的查询开关状态的接口
     * @param key "jovi_advice_flight_switch"  飞机开关状态
     *            "jovi_advice_train_switch"  火车
     *            "jovi_advice_hotel_switch"  酒店
     *            "jovi_advice_express_switch" vs取件
     *            "jovi_advice_film_switch" vs影讯
     *            "jovi_advice_meeting_switch" vs会议
     *            "jovi_advice_schedule_switch" vs日程
     * @return 该开关的状态，未知的 key 返回 0
     */
    public int getSwitch(String key){
        // Uses the same key-to-field mapping as setSwitch, so a value stored under a key is read
        // back under that same key.
        if(key == "jovi_advice_train_switch"){
            return trainSwitch;
        }else if(key == "jovi_advice_flight_switch"){
            return flightSwitch;
        }else if(key == "jovi_advice_hotel_switch"){
            return hotelSwitch;
        }else if(key == "jovi_advice_meeting_switch"){
            return meetingSwitch;
        }else if(key == "jovi_advice_film_switch"){
            return filmSwitch;
        }else if(key == "jovi_advice_schedule_switch"){
            return scheduleSwitch;
        }else if(key == "jovi_advice_express_switch"){
            return expressSwitch;
        }
        return 0;
    }
}

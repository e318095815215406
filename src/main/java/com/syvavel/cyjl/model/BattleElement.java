/*
 * Groups one battle's runtime state: the Battle, the starting and receiving User, the current
 * Question, both ready flags and timing counters; timer and robotJoinTime are transient.
 */
package com.syvavel.cyjl.model;

import java.util.Timer;

/**
 *
 * 战斗元素：一场战斗必须的元素 1  机器人    2 战斗   3.答题情况
 *
 */
public class BattleElement {

    public Battle battle;    //战斗
    public User startUser;    //发起事件的user
    public User receptUser;    //接收事件的user
    public Question question;//当前问题
    public boolean user1_ready;
    public boolean user2_ready;
    public int answerPassTime;
    public long lastRecordTime;
    public long passTime = 0;
    public transient Timer timer;
    public transient long robotJoinTime;
}

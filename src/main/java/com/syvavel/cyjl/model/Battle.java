/*
 * Holds the state of one two-player battle: its identifiers, both players' ids, names and avatars,
 * the current question and its number, countdowns, status, each player's answers, timings and
 * points, and the winner. Every field is public. Some also have getter and setter pairs, but the
 * names, avatars, per-answer points, answer times and current points can only be read or written
 * as fields.
 */
package com.syvavel.cyjl.model;

import java.util.UUID;

/**
 * 对战
 *
 */
public class Battle {

    /**
     * Numeric id, 0 until set; it is kept apart from the string battle_id and token that the
     * constructor fills.
     */
    public int id;
    public String battle_id;				//房间token
    public String token;//唯一标志
    public String create_time;//创建时间
    public String user_id1;
    public String user_id2;

    public String user1_name;
    public String user1_head_img;

    public String user2_name;
    public String user2_head_img;
    public int user1_right_total;
    public int user2_right_total;

    public int status;				//战斗状态
    /**
     * Countdowns are plain ints with no unit or clamping here; whatever updates them decides the
     * unit and what happens at zero.
     */
    public int gen_remain_time;	//该战斗剩余时间
    public int answer_remain_time;	//出题剩余时间
    public String cur_question_id;	//当前问题
    public int cur_question_num;  //当前题数

    /**
     * Code comparing answers must rule out the -1 waiting value before treating the field as a
     * choice; a fresh Battle has both players at -1.
     */
    public int user1_answer = -1;		//玩家1的回答   -1 代表等待
    public int user1_answer_point = 0;	//回答该题的状况
    /**
     * Also -1 until set, so it is not a valid elapsed time; the point fields start at 0.
     */
    public int user1_answer_time = -1;	//回答时花的总时间
    public int user1_cur_point = 0;	//目前得分

    public int user2_cur_point = 0;
    public int user2_answer = -1;		//玩家2的回答    -1 代表等待
    public int user2_answer_time = -1;	//回答时花的总时间
    public int user2_answer_point = 0;
    public String winner;	//胜利者

    public int battle_type;        //对战类型

    /**
     * Repeats the -1 answer defaults from the field initializers, then gives the battle new
     * identifiers.
     */
    public Battle() {
        user1_answer = -1;
        user2_answer = -1;
        // Two separate randomUUID calls, so token and battle_id are independent random
        // 36-character strings; a battle loaded from elsewhere can replace them through the
        // setters.
        this.token = UUID.randomUUID().toString();
        this.battle_id = UUID.randomUUID().toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBattle_id() {
        return battle_id;
    }

    public void setBattle_id(String battle_id) {
        this.battle_id = battle_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id1() {
        return user_id1;
    }

    public void setUser_id1(String user_id1) {
        this.user_id1 = user_id1;
    }

    public String getUser_id2() {
        return user_id2;
    }

    public void setUser_id2(String user_id2) {
        this.user_id2 = user_id2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGen_remain_time() {
        return gen_remain_time;
    }

    public void setGen_remain_time(int gen_remain_time) {
        this.gen_remain_time = gen_remain_time;
    }

    public String getCur_question_id() {
        return cur_question_id;
    }

    public void setCur_question_id(String cur_question_id) {
        this.cur_question_id = cur_question_id;
    }

    public int getUser1_answer() {
        return user1_answer;
    }

    public void setUser1_answer(int user1_answer) {
        this.user1_answer = user1_answer;
    }

    public int getUser2_answer() {
        return user2_answer;
    }

    public void setUser2_answer(int user2_answer) {
        this.user2_answer = user2_answer;
    }

    public int getUser1_right_total() {
        return user1_right_total;
    }

    public void setUser1_right_total(int user1_right_total) {
        this.user1_right_total = user1_right_total;
    }

    public int getUser2_right_total() {
        return user2_right_total;
    }

    public void setUser2_right_total(int user2_right_total) {
        this.user2_right_total = user2_right_total;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public int getAnswer_remain_time() {
        return answer_remain_time;
    }

    public void setAnswer_remain_time(int answer_remain_time) {
        this.answer_remain_time = answer_remain_time;
    }

    public int getCur_question_num() {
        return cur_question_num;
    }

    public void setCur_question_num(int cur_question_num) {
        this.cur_question_num = cur_question_num;
    }

    public int getBattle_type() {
        return battle_type;
    }

    public void setBattle_type(int battle_type) {
        this.battle_type = battle_type;
    }
}

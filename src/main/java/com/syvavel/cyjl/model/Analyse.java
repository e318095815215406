/*
 * A mutable bean with one getter and setter per field and two constructors. DbManager.insertAnayse
 * depends on the empty constructor's defaults: objects stay null and ints 0, so a null user_id or
 * create_time gets filled in just before insert. StaticsResp's three lists hold this same type, so
 * one class serves both stored answers and server statistics.
 */
package com.syvavel.cyjl.model;

/**
 * greenDAO entity of the ANALYSE table (see AnalyseDao): one answered 成语填空 question. The
 * server's statistics lists hold the same type.
 */
public class Analyse {

    /**
     * Null until inserted. DbManager.getAllAnayse orders rows by this id, highest first.
     */
    private Long id;
    /**
     * Callers may leave this null, and insertAnayse then writes the cached user's id. That id is
     * itself null before registration, so the row is stored without a user.
     */
    private String user_id;
    private int category;
    private String question_id;
    private int is_right;
    /**
     * Text, not a timestamp. insertAnayse writes yyyy-MM-dd HH:mm:ss in the CHINA locale, and that
     * fixed-width form sorts as text in time order.
     */
    private String create_time;
    /**
     * insertAnayse leaves amount through percent untouched, so they stay 0 unless the caller or
     * the statistics data sets them.
     */
    private int amount;
    private int totalAnswerInDay;
    private int answerRate;
    private int percent;
    private String title;
    private String category_name;
    private int choose;
    private String a1;
    private String a2;
    private String a3;
    private String a4;
    private String answer;

    /**
     * Arguments follow the field order exactly, so any caller passing columns by position must
     * change with the fields.
     */
    public Analyse(Long id, String user_id, int category, String question_id, int is_right, String create_time, int amount, int totalAnswerInDay, int answerRate, int percent, String title, String category_name, int choose, String a1, String a2, String a3, String a4, String answer) {
        this.id = id;
        this.user_id = user_id;
        this.category = category;
        this.question_id = question_id;
        this.is_right = is_right;
        this.create_time = create_time;
        this.amount = amount;
        this.totalAnswerInDay = totalAnswerInDay;
        this.answerRate = answerRate;
        this.percent = percent;
        this.title = title;
        this.category_name = category_name;
        this.choose = choose;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
        this.answer = answer;
    }

    /**
     * Leaves id, user_id and create_time null, which lets insertAnayse stamp the last two.
     */
    public Analyse() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getTotalAnswerInDay() {
        return totalAnswerInDay;
    }

    public void setTotalAnswerInDay(int totalAnswerInDay) {
        this.totalAnswerInDay = totalAnswerInDay;
    }

    public int getAnswerRate() {
        return answerRate;
    }

    public void setAnswerRate(int answerRate) {
        this.answerRate = answerRate;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public String getA1() {
        return a1;
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public String getA2() {
        return a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getA3() {
        return a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public String getA4() {
        return a4;
    }

    public void setA4(String a4) {
        this.a4 = a4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}

package com.syvavel.cyjl.model;

/**
 * A 成语填空 question as CyManager.randQuestions makes it: the idiom (title) with the character at
 * question_index blanked, the options a1..a4 ("A.x" .. "D.x") and answer, the right option's index
 * "0".."3".
 */
public class Question {

    public String title;
    public int question_index;
    public String answer;
    public String a1;
    public String a2;
    public String a3;
    public String a4;

    /** The right option's text, e.g. "C.意". */
    public String toStrAnswer() {
        return new String[]{a1, a2, a3, a4}[Integer.parseInt(answer)];
    }

    @Override
    public String toString() {
        return "Question{title=" + title + ", question_index=" + question_index + ", answer=" + answer
                + ", " + a1 + " " + a2 + " " + a3 + " " + a4 + "}";
    }
}

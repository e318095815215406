/*
 * Loads a list of four-character idioms and builds two kinds of puzzle from it. randQuestions
 * makes multiple-choice items that ask for one hidden character. getCYCombo builds a
 * crossword-like chain in which each idiom shares one cell with the previous one, switching
 * between vertical and horizontal each time, and then gives every character grid coordinates
 * shifted so that the smallest x and y are 0. All random pickers read the shared static cyList, so
 * init (or main) must fill it first. The nested types hold the chain: ChengYu holds its Words and
 * axis ranges, Zoom holds inclusive ranges, and ChengYuCombo holds the idioms, their
 * hidden-character questions and the overall bounds.
 */
package com.syvavel.cyjl.utils;

import android.content.Context;

import com.aleck.microtalk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CyManager {

    /**
     * Shared idiom pool, null until init or main assigns it; every random picker indexes into it.
     */
    private static List<String> cyList = null;

    /**
     * Fills cyList from the asset file, whose entries are separated by the "、" character; only
     * entries of exactly four characters are kept.
     */
    public static void init(Context context) {
        try {

            // If opening the asset fails, cyList is not reassigned and keeps its previous value,
            // since the assignment comes after this call.
            InputStream is = context.getAssets().open("cy.txt");
            cyList = new ArrayList<>();
            byte[] buff = new byte[1024];
            // All bytes are collected before decoding, so a multi-byte character split across two
            // 1024-byte reads is still decoded whole by toString() with the platform default
            // charset.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len;
            try {
                while ((len = is.read(buff)) > 0) {
                    bos.write(buff, 0, len);
                }
                String[] sArr = bos.toString().split("、");
                for (String str : sArr) {
                    // Entries that keep surrounding whitespace or line breaks fail this length
                    // test and are dropped silently.
                    if (str.length() == 4) {
                        cyList.add(str);
                    }
                }

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Desktop check: it prints combine of {-1,25} and {-4,17}, which is Zoom {start=-4, end=25},
     * then loads a file the same way init does and builds a three-idiom chain.
     */
    public static void main(String[] args) {

        ChengYuCombo zoom = new ChengYuCombo();
        Zoom z1 = new Zoom();
        z1.start = -4;
        z1.end = 17;
        zoom.widthZoom.start = -1;
        zoom.widthZoom.end = 25;
        System.out.println(zoom.combine(zoom.widthZoom, z1));

        try {
            File file = new File("D:/cy.txt");
            cyList = new ArrayList<>();
            byte[] buff = new byte[1024];
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            try {
                FileInputStream is = new FileInputStream(file);
                int n;
                while ((n = is.read(buff)) > 0) {
                    sb.write(buff, 0, n);
                }
                String[] sArr = sb.toString().split("、");
                for (String str : sArr) {
                    if (str.length() == 4) {
                        cyList.add(str);
                    }
                }
                getCYCombo(3);

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uniform pick; cyList must be non-null and non-empty, otherwise get(0) or the size call
     * throws.
     */
    public static String randOne() {

        int index = (int) (Math.random() * cyList.size());
        return cyList.get(index);
    }

    /**
     * Returns the single character at index as a String; index must lie between 0 and
     * str.length()-1.
     */
    public static String getWordByPosition(String str, int index) {
        return str.substring(index, index + 1);
    }

    /**
     * Collects every idiom containing word anywhere and picks one at random, or returns null when
     * there is no match.
     */
    public static String randOneByWord(String word) {

        List<String> trueList = new LinkedList<>();
        for (String str : cyList) {
            if (str.contains(word)) {
                trueList.add(str);
            }
        }
        if (trueList.size() == 0) {
            return null;
        }
        int index = (int) (Math.random() * trueList.size());
        return trueList.get(index);
    }

    /**
     * Each question hides the character at a random position (0-3) of a random idiom and places it
     * under a random option letter; the other three options hold random characters that differ
     * from it. answer stores that option's index as text, for example answerIndex 2 gives answer
     * "2" with the real character under "C.".
     */
    public static List<com.syvavel.cyjl.model.Question> randQuestions(int total) {
        List<com.syvavel.cyjl.model.Question> list = new LinkedList<>();
        for (int i = 0; i < total; i++) {
            String cy = randOne();
            int index = (int) (Math.random() * 4);
            int answerIndex = (int) (Math.random() * 4);
            com.syvavel.cyjl.model.Question q = new com.syvavel.cyjl.model.Question();
            q.title = cy;
            q.question_index = index;
            q.answer = String.valueOf(answerIndex);
            if (answerIndex == 0) {
                q.a1 = "A." + getWordByPosition(cy, index);
            } else {
                q.a1 = "A." + randWordWithOutWord(getWordByPosition(cy, index));
            }

            if (answerIndex == 1) {
                q.a2 = "B." + getWordByPosition(cy, index);
            } else {
                q.a2 = "B." + randWordWithOutWord(getWordByPosition(cy, index));
            }

            if (answerIndex == 2) {
                q.a3 = "C." + getWordByPosition(cy, index);
            } else {
                q.a3 = "C." + randWordWithOutWord(getWordByPosition(cy, index));
            }

            if (answerIndex == 3) {
                q.a4 = "D." + getWordByPosition(cy, index);
            } else {
                q.a4 = "D." + randWordWithOutWord(getWordByPosition(cy, index));
            }
            LogUtils.INSTANCE.d("randQuestion => " + q);
            list.add(q);
        }

        return list;
    }

    /**
     * Like randOneByWord, but the match must sit at exactly the given character position.
     */
    private static String randOneByWordAndPosition(String word, int position) {

        List<String> trueList = new LinkedList<>();
        for (String str : cyList) {
            String cyWord = getWordByPosition(str, position);
            if (cyWord.equalsIgnoreCase(word)) {
                trueList.add(str);
            }
        }
        if (trueList.size() == 0) {
            return null;
        }
        int index = (int) (Math.random() * trueList.size());
        return trueList.get(index);
    }

    /**
     * Also excludes an idiom equal to without, so getCYCombo never chains an idiom onto an
     * identical copy of itself.
     */
    private static String randOneByWordAndPositionWithout(String word, int position, String without) {

        List<String> trueList = new LinkedList<>();
        for (String str : cyList) {
            String cyWord = getWordByPosition(str, position);
            if (cyWord.equalsIgnoreCase(word) && !without.equals(str)) {
                trueList.add(str);
            }
        }
        if (trueList.size() == 0) {
            return null;
        }
        int index = (int) (Math.random() * trueList.size());
        return trueList.get(index);
    }


    /**
     * Draws a single idiom and keeps retrying positions inside it until the character differs from
     * word, giving a distractor character.
     */
    private static String randWordWithOutWord(String word) {

        String cy = randOne();
        String str;
        do {
            str = getWordByPosition(cy, (int) (Math.random() * 4));
        } while (word.equalsIgnoreCase(str));
        return str;
    }

    /**
     * Ends only once the pool yields a character that is not in words.
     */
    public static String randWordWithOutWords(List<String> words) {

        String str;
        // A fresh idiom each pass, since one idiom's characters may all be in words already.
        do {
            str = getWordByPosition(randOne(), (int) (Math.random() * 4));
        } while (words.contains(str));
        return str;
    }


    /**
     * Phase one picks total idioms, each linked by a shared character, and one question cell per
     * idiom. Phase two lays them out on an integer grid. Phase three shifts everything so the
     * minimum x and y become 0.
     */
    public static ChengYuCombo getCYCombo(int total) {

        System.out.println("getCYCombo => 一共要找" + total + "条成语");
        ChengYuCombo combo = new ChengYuCombo();
        int[] whichRowArr = new int[]{0, 1};
        // The toggle below runs before first use, so this random pick decides the first idiom's
        // orientation, and orientations then alternate.
        int whichRow = whichRowArr[(int) (Math.random() * 2)]; //0 表示从上到下 1表示从左到右

        String lastCY = null;
        int lastIndex = 0;
        for (int i = 0; i < total; i++) {
            Question question = new Question();
            question.i = i;
            //切换方向
            whichRow += 1;
            whichRow %= 2;

            // The first idiom has no predecessor, so headPoint is -1. Its tail, the cell the next
            // idiom crosses, is position 2 or 3.
            if (i == 0) {
                lastCY = randOne();
                ChengYu cy = new ChengYu();
                cy.text = lastCY;
                cy.orientation = whichRow;
                cy.headPoint = -1;
                lastIndex = 2 + (int) (Math.random() * 2);
                cy.tailPoint = lastIndex;
                // The hidden cell must not be the tail, so the shared cell stays visible for the
                // crossing idiom.
                do {
                    question.j = (int) (Math.random() * 4);
                    question.text = getWordByPosition(lastCY, question.j);
                } while (question.j == cy.tailPoint);

                combo.chengYuList.add(cy);
                combo.questions.add(question);
                System.out.println("getCYCombo => 第" + (i + 1) + "条:" + lastCY + ", 关键字：" + getWordByPosition(lastCY, lastIndex)
                        + ",方向 : " + whichRow + ",headPoing :" + cy.headPoint);
            } else {
                // With the head at 0 or 1 and the tail at 2 or 3, a link cell never coincides with
                // a tail.
                int myHeadPoint = (int) (Math.random() * 2); //新成语中与上一条相连的字的位置（0或1）

                // Finds an idiom whose character at myHeadPoint equals the previous idiom's tail
                // character, and which is not that previous idiom.
                String target = randOneByWordAndPositionWithout(getWordByPosition(lastCY, lastIndex), //尾巴
                        myHeadPoint, lastCY); // 头部
                if (target == null) {
                    //没有能相连的成语，从头重新开始
                    combo.chengYuList.clear();
                    combo.questions.clear();
                    // i becomes 0 after the loop increment, so the whole chain is rebuilt from a
                    // new random first idiom.
                    i = -1;
                    System.out.println("找不到合适的成语，返回。。。");
                    continue;
                }

                ChengYu cy = new ChengYu();
                cy.text = target;
                question.j = (int) (Math.random() * 4);

                //再决定是横着还是竖着的
                cy.orientation = whichRow;

                //决定头部
                cy.headPoint = myHeadPoint;

                //决定尾部
                lastIndex = 2 + (int) (Math.random() * 2);
                cy.tailPoint = lastIndex;


                // Only the two positions that are neither head nor tail can be hidden; for example
                // head 1 and tail 3 leave positions 0 and 2.
                do {
                    question.j = (int) (Math.random() * 4);
                    question.text = getWordByPosition(target, question.j);
                } while (question.j == cy.headPoint || question.j == cy.tailPoint);

                combo.chengYuList.add(cy);
                combo.questions.add(question);
                System.out.println("getCYCombo => 第" + (i + 1) + "条:" + target + ", 关键字：" + getWordByPosition(target, lastIndex)
                        + ",方向 : " + whichRow + ",headPoing :" + cy.headPoint + "tailPoint : " + cy.tailPoint);
                lastCY = target;
            }
        }

        /*************************************************************************************************************************
         * step 1 开始算X Y 的位置，和零空间的 宽度范围 和高度范围
         *************************************************************************************************************************/


        int lastX = 0;
        // (lastX, lastY) is the grid cell of the previous idiom's tail, which the next idiom's
        // head must land on; the first idiom starts at the origin.
        int lastY = 0;
        for (int i = 0; i < combo.chengYuList.size(); i++) {
            ChengYu cy = combo.chengYuList.get(i);
            Word[] words = cy.words;
            if (cy.orientation == ChengYu.vertical) {

                // Moving the start back by headPoint puts the head character on lastY. For
                // example, with head 1 and lastY 0, the characters occupy y from -1 to 2.
                int startY = lastY;
                //先减去头部的Y
                startY = startY - Math.max(cy.headPoint, 0);
                for (int j = 0; j < 4; j++) {
                    String tmpWord = getWordByPosition(cy.text, j);
                    words[j].text = tmpWord;
                    words[j].x = lastX;
                    words[j].y = startY + j;

                    // Records this idiom's tail cell as the anchor for the next idiom.
                    if (j == cy.tailPoint) {
                        lastX = words[j].x;
                        lastY = words[j].y;
                    }
                    System.out.println("word => " + words[j].text + " , pos => " + words[j].x + "," + words[j].y);
                }

                /**********************************************************************************************************
                 * 垂直的先算高度  Y轴的高度
                 *********************************************************************************************************/
                cy.heightZoom.start = startY;
                cy.heightZoom.end = startY + 3;
                // Only the y range is merged for a vertical idiom: its column is either 0 for a
                // first idiom or the previous horizontal idiom's tail x, and both are already
                // inside combo.widthZoom, which starts at {0,0}.
                combo.heightZoom = combo.combine(combo.heightZoom, cy.heightZoom);
                System.out.println("准备计算宽高垂直 :" + cy.text + " measure => " + cy.heightZoom);
            } else {

                int startX = lastX;
                //减去头部
                startX = startX - Math.max(cy.headPoint, 0);
                for (int j = 0; j < 4; j++) {
                    String tmpWord = getWordByPosition(cy.text, j);
                    words[j].text = tmpWord;
                    words[j].x = startX + j;
                    words[j].y = lastY;

                    if (j == cy.tailPoint) {
                        lastX = words[j].x;
                        lastY = words[j].y;
                    }
                    System.out.println("word => " + words[j].text + " , pos => " + words[j].x + "," + words[j].y);
                }

                /**********************************************************************************************************
                 * 横轴的先算宽度 X轴的宽度
                 *********************************************************************************************************/
                cy.widthZoom.start = startX;
                cy.widthZoom.end = startX + 3;
                // The horizontal case merges only x; its row is the previous vertical tail's y, or
                // 0, and is already covered.
                combo.widthZoom = combo.combine(combo.widthZoom, cy.widthZoom);
                System.out.println("准备计算宽高水平 : " + cy.text + " measure => " + cy.widthZoom);
            }
        }

        /*************************************************************************************************************************
         * step 2 设置所有的成语坐标的偏移位置，因为默认的是 0,0
         *************************************************************************************************************************/
        int xOffset = 0 - combo.widthZoom.start;
        int yOffset = 0 - combo.heightZoom.start;
        // The offsets shift the minimum to 0. For example, a width range of {-1,3} gives xOffset 1
        // and becomes {0,4}, which is 5 cells since both ends count.
        for (int i = 0; i < combo.chengYuList.size(); i++) {
            ChengYu cy = combo.chengYuList.get(i);
            Word[] words = cy.words;
            for (int j = 0; j < 4; j++) {
                words[j].x = words[j].x + xOffset;
                words[j].y = words[j].y + yOffset;
            }
            //平移当前成语的宽高范围
            cy.widthZoom.start += xOffset;
            cy.widthZoom.end += xOffset;

            cy.heightZoom.start += yOffset;
            cy.heightZoom.end += yOffset;

        }
        // The combo bounds are shifted last, after their start values were used to compute the
        // offsets.
        combo.widthZoom.start += xOffset;
        combo.widthZoom.end += xOffset;
        combo.heightZoom.start += yOffset;
        combo.heightZoom.end += yOffset;

        System.out.println("最终计算宽高 getCYCombo => " + combo.widthZoom + "," + combo.heightZoom);
        for (Question question : combo.questions) {
            System.out.println("问题位置 => " + question.i + "," + question.j + " , word = " + question.state);
        }

        for (int i = 0; i < combo.chengYuList.size(); i++) {
            ChengYu cy = combo.chengYuList.get(i);
            Word[] words = cy.words;
            for (int j = 0; j < 4; j++) {
                System.out.println(words[j].text + " => 位置:" + words[j].x + "," + words[j].y);
            }
        }
        return combo;
    }

    /**
     * Identifies one hidden cell by idiom index i and character position j; state is one of the
     * STATE_ constants and defaults to STATE_UNANSWER.
     */
    public static class Question {
        public static final int STATE_UNANSWER = 0;
        public static final int STATE_ANSWER_RIGHT = 1;
        public static final int STATE_ANSWER_WRONG = 2;

        //字在成语中的位置
        public int j;
        public String text;
        //成语在列表中的序号
        public int i;
        public int state;
    }

    /**
     * One grid cell; x and y are assigned by getCYCombo's layout and are 0-based after the shift.
     */
    public static class Word {
        public int x;
        public int y;
        public String text;
    }

    /**
     * orientation takes the value vertical or horizontal. headPoint is the character position
     * shared with the previous idiom, and tailPoint is the position shared with the next.
     */
    public static class ChengYu {
        public static final int vertical = 0;
        public static final int horizontal = 1;
        public String text;
        public int orientation;  //0 表示竖着 ，1表示横着
        public int headPoint;   //头部，-1表示没有
        public int tailPoint;   //尾部

        /**
         * Only the range along the idiom's own axis is filled in; the other range keeps its
         * default and is just shifted.
         */
        Zoom widthZoom = new Zoom();
        Zoom heightZoom = new Zoom();
        /**
         * The four Word cells are created up front so that getCYCombo can write into them
         * directly.
         */
        public Word[] words = new Word[4];

        public ChengYu() {
            for (int i = 0; i < words.length; i++) {
                words[i] = new Word();
            }
        }
    }

    /**
     * Inclusive cell range from start to end along one axis.
     */
    public static class Zoom {

        public int start;
        public int end;

        @Override
        public String toString() {
            return "Zoom {" +
                    "start=" + start +
                    ", end=" + end +
                    '}';
        }
    }

    /**
     * Holds getCYCombo's result: questions and chengYuList are kept in matching order, and the
     * zooms give the grid bounds.
     */
    public static class ChengYuCombo {

        public int width;
        public int height; //暂时没用
        public List<Question> questions = new LinkedList<>();
        public List<ChengYu> chengYuList = new LinkedList<>();

        public Zoom widthZoom = new Zoom();
        public Zoom heightZoom = new Zoom();


        /**
         * Returns the hidden character that a question asks for, looked up through its idiom index
         * and character position.
         */
        public String getWordByQuestion(Question question) {
            return getWordByPosition(chengYuList.get(question.i).text, question.j);
        }


        /**
         * Returns a new Zoom spanning both inputs, including any gap between them, and leaves a
         * and b unchanged.
         */
        public Zoom combine(Zoom a, Zoom b) {
            Zoom zoom = new Zoom();
            zoom.start = Math.min(a.start, b.start);
            zoom.end = Math.max(a.end, b.end);
            return zoom;
        }

    }
}

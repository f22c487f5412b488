package com.code.education.business.test.testPlayer2;

/**
 * A clarity of a video: its name ("高清"), its resolution ("480P") and the URL of that stream.
 */
public class Clarity {
    public final String grade;
    public final String p;
    public final String videoUrl;

    public Clarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }
}

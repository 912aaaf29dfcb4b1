package app.settings.faq;

/**
 * One FAQ entry: a question and its answer.
 */
public class FaqItem {
    public String title;
    public String answer;
}

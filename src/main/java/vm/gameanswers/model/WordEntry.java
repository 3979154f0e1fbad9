/*
 * Holds one search result's word and its answer. Both stay null until set, and the one-argument
 * constructor sets only the word.
 */
package vm.gameanswers.model;

public class WordEntry {

    private String word;
    private String answer;


    public WordEntry() {

    }

    public WordEntry(String word) {
        this.word = word;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}

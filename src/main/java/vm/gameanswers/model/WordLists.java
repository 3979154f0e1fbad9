/*
 * Keeps a words array and an answers array as given, and its getters return those same array
 * references.
 */
package vm.gameanswers.model;

public class WordLists {
    private String[] words;

    private String[] answers;

    public WordLists(String[] words, String[] answers){
        this.words=words;
        this.answers=answers;
    }


    public String[] getWords() {
        return words;
    }

    public String[] getAnswers() {
        return answers;
    }


}

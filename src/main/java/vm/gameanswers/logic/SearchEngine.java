package vm.gameanswers.logic;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vm.gameanswers.database.WordbookHelper;
import vm.gameanswers.model.WordEntry;

public class SearchEngine {
    private Context context;

    public SearchEngine(Context context) {
        this.context = context;
    }

    public List<WordEntry> findMyWords(String letters, Boolean findAll, Boolean ranked) {
        WordbookHelper db = new WordbookHelper(context);
        List<WordEntry> wordListTemp;
        try {
            wordListTemp = db.searchWords(letters,ranked);
            if (ranked) {
                return wordListTemp;
            } else {
                return buildResultGroups(filterByLetters(letters, wordListTemp, findAll));
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public List<WordEntry> findComputerWords(String letters, Boolean findAll, Boolean ranked) {
        WordbookHelper db = new WordbookHelper(context);
        List<WordEntry> wordListTemp;
        try {
            wordListTemp = db.searchNames(letters, ranked);
            if (ranked) {
                return wordListTemp;
            } else {
                return filterByLetters(letters, wordListTemp, findAll);
            }
        } catch (Exception e) {
                return new ArrayList<>();
        }
    }

    private List<WordEntry> filterByLetters(String letters, List<WordEntry> entryList, Boolean findAll) {
        List<WordEntry> tempList = new ArrayList<>();
        // if findAll is true, entryList is returned unfiltered
        if (findAll) {
            return entryList;
        }
        // alef and alef with madda stand for each other, so either of them adds both
        // this check if characters in word are in letters

        List<Character> lettersAC = new ArrayList<>();
        for (char character: letters.toCharArray()) {
            if (character == 'ا' || character == 'آ') {
                lettersAC.add('ا');
                lettersAC.add('آ');
            } else {
                lettersAC.add(character);
            }
        }
        for (WordEntry entry : entryList) {
            char[] word = entry.getWord().toCharArray();
            // all characters of the word
            List<Character> charsInWord = new ArrayList<>();
            for (char c : word) {
                charsInWord.add(c);
            }

            // each letter in word
            boolean isAnswer = true;
            for (char w : word) {
                // a word may use each letter only as often as it is given
                int letterCount = Collections.frequency(lettersAC, w);
                int wordCount = Collections.frequency(charsInWord, w);
                // if wordCount > letterCount: more letter part used in word than in letters, so notContain
                if (wordCount > letterCount) {
                    isAnswer = false;
                    break;
                }
            }

            if (isAnswer) {
                tempList.add(entry);
            }
        }

        return tempList;
    }

    private List<WordEntry> buildResultGroups(List<WordEntry> entryList) {
        // fill answersOnly
        List<WordEntry> answersOnly = new ArrayList<>(entryList);

        // fill noAnswerList
        List<WordEntry> noAnswerList = new ArrayList<>(entryList);

        // for final result first answers will be listed and then words without answer
        List<WordEntry> mainGroups = new ArrayList<>();

        // seperate answersOnly from noAnswersList
        for (WordEntry entry: entryList) {
            String answer = entry.getAnswer();
            if (answer.equals("")) {
                answersOnly.remove(entry);
            }
        }
        for (WordEntry entry: entryList) {
            String answer = entry.getAnswer();
            if (!answer.equals("")) {
                noAnswerList.remove(entry);
            }
        }

        // define a copy of noAnswerList to change it on each step and to put different contents on it
        List<WordEntry> noAnswerListCopy = new ArrayList<>(noAnswerList);

        StringBuilder currentAnswersGroup = new StringBuilder();

        // groups to fill with answers
        List<WordEntry> answersGroups = new ArrayList<>();

        // after 5 answers, answers will be listed in the answersGroups
        for (int answersListSize = 1; answersListSize <= answersOnly.size(); answersListSize++) {
            WordEntry word = answersOnly.get(answersListSize - 1);

            if (word != null) {
                currentAnswersGroup.append(word.getWord()).append("، ");
            }

            if (answersListSize % 5 == 0) {
                String currentAnswersGroupString = currentAnswersGroup.toString();
                String lastSlice = currentAnswersGroupString.substring(currentAnswersGroupString.length() - 2, currentAnswersGroupString.length());
                if (lastSlice.equals("، ")) {
                    currentAnswersGroupString = currentAnswersGroupString.substring(0, currentAnswersGroupString.length() - 2);
                }

                answersGroups.add(new WordEntry(currentAnswersGroupString));

                currentAnswersGroup = new StringBuilder();
            }
        }

        if (!currentAnswersGroup.toString().equals("")) {
            String currentAnswersGroupString = currentAnswersGroup.toString();
            String lastSlice = currentAnswersGroupString.substring(currentAnswersGroupString.length() - 2, currentAnswersGroupString.length());
            if (lastSlice.equals("، ")) {
                currentAnswersGroupString = currentAnswersGroupString.substring(0, currentAnswersGroupString.length() - 2);
            }
            if (!currentAnswersGroupString.equals("")) {
                answersGroups.add(new WordEntry(currentAnswersGroupString));
            }
        }

        // now group words without answer
        // a word will be listed once together with all words contained in it (for. ex: غلو)
        // pass through each word of the list

        for (WordEntry mainEntry: noAnswerList) {
            String mainWord = mainEntry.getWord();

            if (mainWord.length() < 3) {
                continue;
            }

            List<WordEntry> compatibleWordsListTemp = new ArrayList<>();
            for (WordEntry w: noAnswerList) {
                // if word is main word, ignore and continue
                if (w.getWord().equals(mainWord)) {
                    continue;
                }
                if (mainWord.contains(w.getWord())) {
                    compatibleWordsListTemp.add(new WordEntry(w.getWord()));
                    noAnswerListCopy.remove(w);
                    w.setWord("///");
                }
            }

            StringBuilder stringBuilder = new StringBuilder(mainWord);
            for (WordEntry w: compatibleWordsListTemp) {
                stringBuilder.append("،").append(" ").append(w.getWord());
            }

            // replace the text of the main word's entry with the grouped words
            int mainWordBaseIndex = noAnswerListCopy.indexOf(mainEntry);
            if (mainWordBaseIndex != -1) {
                noAnswerListCopy.get(mainWordBaseIndex).setWord(stringBuilder.toString());
            }
        }

        // at this stage, mainGroups gets the answer groups followed by the grouped words without answer
        mainGroups.addAll(answersGroups);
        for (WordEntry word: noAnswerListCopy) {
            mainGroups.add(word);
        }
        return mainGroups;
    }
}

package app.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChoiceGroup {


    public String key;
    public String prompt;
    public int maxChoices;
    public List<Object> payloads = new ArrayList<>();
    public List<String> options = new ArrayList<>();
    public List<String> selected = new ArrayList<>();
    public String tagA = "";
    public String tagB = "";

    public float weight;

    public int index;

    public float scoreA;
    public float scoreB;
    public float scoreC;

    public java.io.File imageFile;
    public java.io.File thumbFile;

    public String groupName;

    public ChoiceGroup() {
    }

    /**
     * index is a random value in 0 to 999, so two groups may share it.
     */
    public ChoiceGroup(String key, String prompt, int max, float weight) {
        this.key = key;
        this.prompt = prompt;
        this.maxChoices = max;
        this.weight = weight;
        Random random = new Random();
        this.index = random.nextInt(1000);
    }

    /**
     * Stores the position of the first option equal to choice, as a string; a choice not found
     * adds nothing, and repeating a choice adds it again.
     */
    public void recordSelection(String choice) {
        for (int i = 0; i < this.options.size(); i++) {
            if (options.get(i).equals(choice)) {
                selected.add("" + i);
                break;
            }
        }
    }
}

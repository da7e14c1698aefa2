// Stand-in for chartlib (iandroid.club.chartlib, not served): one reference weight (type 3/50/97 percentile,
// age in months, weight in kg); ordered by age.
package iandroid.club.chartlib.entity;

public class WeightInfo implements Comparable<WeightInfo> {
    private int weightType;
    private int age;
    private String weight;

    public WeightInfo(int weightType, int age, String weight) {
        this.weightType = weightType;
        this.age = age;
        this.weight = weight;
    }

    public int getWeightType() {
        return weightType;
    }

    public int getAge() {
        return age;
    }

    public String getWeight() {
        return weight;
    }

    @Override
    public int compareTo(WeightInfo other) {
        return Integer.compare(age, other.age);
    }
}

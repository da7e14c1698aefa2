// Stand-in for chartlib (iandroid.club.chartlib, not served): one reference weight (type 3/50/97 percentile,
// age in months, weight in kg, sex); ordered by age.
package iandroid.club.chartlib.entity;

public class WeightInfo implements Comparable<WeightInfo> {
    private int weightType;
    private int age;
    private String weight;
    private String sex;

    public WeightInfo(int weightType, int age, String weight, String sex) {
        this.weightType = weightType;
        this.age = age;
        this.weight = weight;
        this.sex = sex;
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

    public String getSex() {
        return sex;
    }

    @Override
    public int compareTo(WeightInfo other) {
        return Integer.compare(age, other.age);
    }
}

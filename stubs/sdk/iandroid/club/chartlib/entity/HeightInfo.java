// Stand-in for chartlib (iandroid.club.chartlib, not served): one reference height (type 3/50/97 percentile,
// age in months, height in cm, sex); ordered by age.
package iandroid.club.chartlib.entity;

public class HeightInfo implements Comparable<HeightInfo> {
    private int heightType;
    private int age;
    private String height;
    private String sex;

    public HeightInfo(int heightType, int age, String height, String sex) {
        this.heightType = heightType;
        this.age = age;
        this.height = height;
        this.sex = sex;
    }

    public int getHeightType() {
        return heightType;
    }

    public int getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getSex() {
        return sex;
    }

    @Override
    public int compareTo(HeightInfo other) {
        return Integer.compare(age, other.age);
    }
}

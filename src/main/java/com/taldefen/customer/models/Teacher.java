/*
 * Holds one teacher's registration details, fixed at construction, and turns them into a field map
 * for storing in the "teachers" collection.
 */
package com.taldefen.customer.models;

import java.util.HashMap;
import java.util.Map;

public class Teacher {
    private final String name;
    private final String mobileOne;
    private final String mobileTwo;
    private final String state;
    private final String school;
    private final int age;

    public Teacher(String name, String mobileOne, String mobileTwo, String state, String school, int age) {
        this.name = name;
        this.mobileOne = mobileOne;
        this.mobileTwo = mobileTwo;
        this.state = state;
        this.school = school;
        this.age = age;
    }

    // the fields of the teacher's document in the "teachers" collection
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("mobileOne", mobileOne);
        map.put("mobileTwo", mobileTwo);
        map.put("state", state);
        map.put("school", school);
        // age goes in as an Integer, so a query for the number 30 matches it but the string "30"
        // does not, as RegistrationTest checks.
        map.put("age", age);
        return map;
    }
}

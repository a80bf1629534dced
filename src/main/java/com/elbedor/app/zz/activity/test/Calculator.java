package com.elbedor.app.zz.activity.test;

/**
 * The arithmetic that UnitTest checks. Division by zero gives Double.MAX_VALUE.
 */
public class Calculator {

    public double sum(double a, double b) {
        return a + b;
    }

    public double subtract(double a, double b) {
        return a - b;
    }

    public double multiply(double a, double b) {
        return a * b;
    }

    public double divide(double a, double b) {
        return b == 0 ? Double.MAX_VALUE : a / b;
    }
}

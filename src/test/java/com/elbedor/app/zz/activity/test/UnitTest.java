/*
 * JUnit tests of Calculator's four operations, each comparing with a delta of 0, so results must
 * match exactly.
 */
package com.elbedor.app.zz.activity.test;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class UnitTest {

    private Calculator mCalculator;

    /**
     * Runs before every test, so no test sees state left by another.
     */
    @Before
    public void setUp() throws Exception {
        mCalculator = new Calculator();
    }

    @Test
    public void testSum() throws Exception {
        double resultSum = mCalculator.sum(1d, 5d);
        Assert.assertEquals(6d, resultSum, 0d);
    }

    @Test
    public void testSubtract() throws Exception {
        double resultDifference = mCalculator.subtract(5d, 4d);
        Assert.assertEquals(1d, resultDifference, 0d);
    }

    @Test
    public void testDivide() throws Exception {
        // Division by zero is expected to give Double.MAX_VALUE rather than an exception or
        // infinity.
        double resultDividen = mCalculator.divide(20d, 0d);
        Assert.assertEquals(Double.MAX_VALUE, resultDividen, 0d);
    }

    @Test
    public void testMultiply() throws Exception {
        double resultMultiply = mCalculator.multiply(2d, 5d);
        Assert.assertEquals(10d, resultMultiply, 0d);
    }

    @Test
    public void sum(){
        // Both sides should be 3; the == compares the doubles exactly.
        boolean result = mCalculator.sum(1d, 2d) == mCalculator.subtract(4d, 1d);
        Assert.assertTrue(result);
    }
}

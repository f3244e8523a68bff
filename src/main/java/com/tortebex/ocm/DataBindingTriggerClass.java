package com.tortebex.ocm;

/**
 * A separate class that triggers the annotation processor to run.
 */
public class DataBindingTriggerClass {
}

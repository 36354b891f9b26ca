package com.galrivio.comtrac.rest.startup;

/**
 * Ventilator entry of the drop-down lists.
 */
public class Ventilators {
}

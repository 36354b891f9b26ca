package com.galrivio.comtrac.rest.startup;

/**
 * One item entry under a ventilator type of a commodity truck.
 */
public class ComTruckVentItems {
}

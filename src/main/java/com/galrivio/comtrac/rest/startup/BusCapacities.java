package com.galrivio.comtrac.rest.startup;

/**
 * Bus capacity entry of the drop-down lists.
 */
public class BusCapacities {
}

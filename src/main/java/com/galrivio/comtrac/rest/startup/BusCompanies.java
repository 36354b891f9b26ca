package com.galrivio.comtrac.rest.startup;

/**
 * Bus company entry of the drop-down lists.
 */
public class BusCompanies {
}

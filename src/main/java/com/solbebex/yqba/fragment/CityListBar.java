package com.solbebex.yqba.fragment;

/**
 * Declares no fields or methods, so its instances hold no state.
 */
public class CityListBar {
}

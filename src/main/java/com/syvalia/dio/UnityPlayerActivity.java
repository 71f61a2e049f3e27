/*
 * Exposes UnityPlayerActivity as an empty subclass inheriting all UnityPlayerNativeActivity
 * behavior unchanged.
 */
package com.syvalia.dio;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {}

package com.tormenia.ui.activity.delete;

/**
 * Declares the call that fills DeleteActivity's injected members.
 */
public interface DeleteActivity_GeneratedInjector {
  void injectDeleteActivity(DeleteActivity deleteActivity);
}

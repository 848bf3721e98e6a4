package com.tormenia.ui.activity.similar;

/**
 * Declares the call that fills SimilarActivity's injected members.
 */
public interface SimilarActivity_GeneratedInjector {
  void injectSimilarActivity(SimilarActivity similarActivity);
}

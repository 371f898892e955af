/*
 * Declares an empty class with no fields or methods.
 */
package com.evvero.kirtanavali.db;

public class VatoListRetriever {
}

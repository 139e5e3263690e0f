package com.obvivex.tordara.moments.db;

/**
 * An Utils class of Database.
 */
public class NSDBManager {
}

package me.soldato.util;

/**
 * Tells subscribers that the user's counts may have changed; it carries no data.
 */
public class UserStatChangeEvent {
}

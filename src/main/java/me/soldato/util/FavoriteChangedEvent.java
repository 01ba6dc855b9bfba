package me.soldato.util;

/**
 * Posted when an activity's favourite state is shown; a UserStatChangeEvent, so the counts reload.
 */
public class FavoriteChangedEvent extends UserStatChangeEvent {
}

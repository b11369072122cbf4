/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.calendarschedulecard;

public final class CalendarScheduleStubA {
}

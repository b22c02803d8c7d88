// Stand-in for the Witness plug-in's event, written from Reputation's calls alone.
package fr.welsatec.witness.api.events;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ReportCreatedEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Report report;

    public ReportCreatedEvent(UUID criminal, String crimeType) {
        this.report = new Report(new Record(criminal, crimeType));
    }

    public Report getReport() { return report; }

    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }

    public static class Report {
        private final Record record;

        Report(Record record) {
            this.record = record;
        }

        public Record getRecord() { return record; }
    }

    public static class Record {
        private final UUID criminal;
        private final String crimeType;

        Record(UUID criminal, String crimeType) {
            this.criminal = criminal;
            this.crimeType = crimeType;
        }

        public UUID getCriminal() { return criminal; }
        public String getCrimeType() { return crimeType; }
    }
}

// Stand-in for Forge 47's tick events (not the real Forge).
package net.minecraftforge.event;

public class TickEvent {

    public enum Phase { START, END }

    public final Phase phase;

    protected TickEvent(Phase phase) { this.phase = phase; }

    /** Posted at the start and at the end of each client tick. */
    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(phase); }
    }
}

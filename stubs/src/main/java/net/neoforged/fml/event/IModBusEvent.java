// Stand-in for NeoForge: marks the events that go on the mod buses.
package net.neoforged.fml.event;

public interface IModBusEvent {
}

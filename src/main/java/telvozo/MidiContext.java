package telvozo;

/**
 * The context a MidiInputHandler works in.
 */
public interface MidiContext {

}

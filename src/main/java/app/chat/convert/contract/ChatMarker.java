package app.chat.convert.contract;

// Marker interface.
public interface ChatMarker {

}

// Заглушка API игрового хоста: виды действий и событий.
package universum.bi;

public enum EventKind {
	ACTION_EAT, ACTION_MOVE_TO, ACTION_ATTACK, ACTION_GIVE, ACTION_BORN, BEING_BORN, BEING_DEAD
}

// Заглушка API игрового хоста: действие существа или событие от хоста.
package universum.bi;

public class Event {
	private EventKind kind;
	private Object param;
	private float amount;

	public Event(EventKind kind, Object param) {
		this.kind = kind;
		this.param = param;
	}

	public Event(EventKind kind, Integer id, float amount) {
		this(kind, id);
		this.amount = amount;
	}

	public EventKind kind() {
		return kind;
	}

	public Object param() {
		return param;
	}

	public float amount() {
		return amount;
	}
}

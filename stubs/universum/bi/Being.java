// Заглушка API игрового хоста: существо, которое хост загружает по имени класса.
package universum.bi;

public interface Being {
	Event makeTurn(BeingInterface bi);

	void processEvent(BeingInterface bi, Event ev);

	String getName();

	BeingParams getParams();

	String getOwnerName();

	void reinit(UserGameInfo ugi);
}

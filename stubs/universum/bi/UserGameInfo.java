// Заглушка API игрового хоста: сведения о новой игре для reinit.
package universum.bi;

public class UserGameInfo {
}

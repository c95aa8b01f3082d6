package unnamed;

public interface RegisteredPlayer
{
}

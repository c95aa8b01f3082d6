package unnamed;

public interface Tag2
{
}

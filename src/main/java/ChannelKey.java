// A map key for an open disk file, equal by disk id.
class ChannelKey {

  public int id;

  public ChannelKey(int id) {
    this.id = id;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ChannelKey && ((ChannelKey)other).id == id;
  }

  @Override
  public int hashCode() {
    return id;
  }
}

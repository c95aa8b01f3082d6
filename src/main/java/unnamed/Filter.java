/*
 * A layer of six filter elements: two booleans, a colour and three scalars. `evaluate` picks one
 * of them by the element's second-level index and tests it against a value or a field source. Any
 * event on the layer marks its owner's layout dirty.
 */
package unnamed;

public final class Filter extends BaseLayer {
	public final BoolElement firstFilter = new BoolElement(this, 0, 0, 0, null, true);
	public final BoolElement secondFilter = new BoolElement(this, 1, 1, 1, null, true);
	public final ColorElement thirdFilter = new ColorElement(this, 2, 2, 2, null);
	public final ScalarElement fourthFilter = new ScalarElement(this, 3, 3, 3, null);
	public final ScalarElement fifthFilter = new ScalarElement(this, 4, 4, 4, null);
	public final ScalarElement sixthFilter = new ScalarElement(this, 5, 5, 5, null);

	// returns 0 when the selected filter matches the given value, 1 otherwise
	public int evaluate(BaseElement element, Value value, FieldValue source) {
		// The result starts at 1, so an index outside 0–5, or both `value` and `source` being
		// null, reports no match.
		int result = 1;
		switch(element.getLevel2()) {
		case 0:
			// Either test is enough: `source` is only consulted when `value` is null or does not
			// match, because `||` short-circuits.
			if(value != null && this.firstFilter.matchesElement(value) || source != null && this.firstFilter.matchesValue(source)) {
				result = 0;
			}
			break;
		case 1:
			if(value != null && this.secondFilter.matchesElement(value) || source != null && this.secondFilter.matchesValue(source)) {
				result = 0;
			}
			break;
		case 2:
			if(value != null && this.thirdFilter.matchesElement(value) || source != null && this.thirdFilter.matchesValue(source)) {
				result = 0;
			}
			break;
		// The three scalar filters test a `Value` with `matchesDelta`, unlike the boolean and
		// colour filters above, which use `matchesElement`.
		case 3:
			if(value != null && this.fourthFilter.matchesDelta(value) || source != null && this.fourthFilter.matchesValue(source)) {
				result = 0;
			}
			break;
		case 4:
			if(value != null && this.fifthFilter.matchesDelta(value) || source != null && this.fifthFilter.matchesValue(source)) {
				result = 0;
			}
			break;
		case 5:
			if(value != null && this.sixthFilter.matchesDelta(value) || source != null && this.sixthFilter.matchesValue(source)) {
				result = 0;
			}
		}

		return result;
	}

	/**
	 * The element is ignored: any change to any filter relayouts the owner.
	 */
	public boolean handleEvent(int code, BaseElement element) {
		if(super.owner != null) {
			super.owner.markLayoutDirty();
		}

		return true;
	}
}

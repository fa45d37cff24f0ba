/*
 * Checks that State.parse accepts only the exact, case-sensitive name, and that State.all returns
 * STARTED then STOPPED.
 */
package com.evvivo.tools.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evvivo.tools.services.PlatformService.State;

import org.junit.Test;

public class PlatformServiceTest {

	@Test
	public void statesParseByTheirExactNameAndAllGivesEachOnce() {
		assertEquals(State.STOPPED, State.parse("STOPPED"));
		try {
			State.parse("stopped");
			throw new AssertionError("a name in other case is no state");
		} catch (IllegalArgumentException expected) {
		}

		final State[] all = State.all();
		assertArrayEquals(new State[] { State.STARTED, State.STOPPED }, all);
		// Writing into the returned array must not change what the next call to all returns.
		all[0] = State.STOPPED;
		assertEquals(State.STARTED, State.all()[0]);
	}
}

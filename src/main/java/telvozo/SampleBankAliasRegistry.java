/*
 * Lazily created single XmlSerializer that registers the aliases samplebank and slot for
 * SampleBank and SampleBankSlot.
 */
package telvozo;

import com.solvato.telvozo.main.SampleBank;
import com.solvato.telvozo.main.SampleBankSlot;
import com.solvato.util.XmlSerializer;

import java.util.logging.Logger;

public class SampleBankAliasRegistry extends XmlSerializer {

	public static SampleBankAliasRegistry	instance	= null;

	private Logger							logger		= Logger.getLogger(getClass().getName());

	/** If there is no instance yet, create one. */
	public static synchronized SampleBankAliasRegistry getInstance () {

		// getInstance is synchronized, so concurrent first calls still create only one instance.
		if (instance == null) {
			instance = new SampleBankAliasRegistry();
		}
		return instance;
	}

	/** Define aliases here. */
	@Override
	protected void registerAliases () {

		alias("samplebank", SampleBank.class);
		alias("slot", SampleBankSlot.class);
	}
}

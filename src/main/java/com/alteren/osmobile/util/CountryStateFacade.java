/*
 * Holds fixed lists of Brazilian and Colombian states, keyed by the BRAZIL and COLOMBIA codes. The
 * constructor builds both lists once, and callers look them up by numeric code or by ISO text.
 * getInstance lazily creates one shared instance, although the public constructor still allows
 * separate ones. State pairs an acronym with a display name and compares objects by both fields.
 */
package com.alteren.osmobile.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryStateFacade {
	
	public static final int BRAZIL = 1;
	public static final int COLOMBIA = 2;
	
	public static final String BRAZIL_ISO = "BR";
	public static final String COLOMBIA_ISO = "COL";
	
	/**
	 * Maps a country code to its list. Lookups return the stored ArrayList itself, so a caller
	 * that edits it changes what every later caller of the same instance sees.
	 */
	private HashMap<Integer, List<State>> hashMapStates = new HashMap<>();
	
	private static CountryStateFacade instance;
	
	/**
	 * The first call builds both lists; later calls return that same object.
	 */
	public static CountryStateFacade getInstance() {
		if( instance == null )
			instance = new CountryStateFacade();
		return instance;
	}
	
	public CountryStateFacade() {
		
		List<State> colombiaStates = new ArrayList<>();
        colombiaStates.add(createState("AM", "Amazonas"));
        colombiaStates.add(createState("ANT", "Antioquia"));
        colombiaStates.add(createState("ARA", "Arauca"));
        colombiaStates.add(createState("ATL", "Atlántico"));
        colombiaStates.add(createState("BOL", "Bolívar"));
        colombiaStates.add(createState("BOY", "Boyacá"));
        colombiaStates.add(createState("CAL", "Caldas"));
        colombiaStates.add(createState("CAQ", "Caquetá"));
        colombiaStates.add(createState("CAS", "Casanare"));
        colombiaStates.add(createState("CAU", "Cauca"));
        colombiaStates.add(createState("CES", "Cesar"));
        colombiaStates.add(createState("CHO", "Chocó"));
        colombiaStates.add(createState("COR", "Córdoba"));
        colombiaStates.add(createState("CUN", "Cundinamarca"));
        colombiaStates.add(createState("DC", "Distrito Capital"));
        colombiaStates.add(createState("GUA", "Guainía"));
        colombiaStates.add(createState("GUV", "Guaviare"));
        colombiaStates.add(createState("HUI", "Huila"));
        colombiaStates.add(createState("LAG", "La Guajira"));
        colombiaStates.add(createState("MAG", "Magdalena"));
        colombiaStates.add(createState("MET", "Meta"));
        colombiaStates.add(createState("NAR", "Nariño"));
        colombiaStates.add(createState("NSA", "Norte de Santander"));
        colombiaStates.add(createState("PUT", "Putumayo"));
        colombiaStates.add(createState("QUI", "Quindío"));
        colombiaStates.add(createState("RIS", "Risaralda"));
        colombiaStates.add(createState("SAP", "San Andrés y Providencia"));
        colombiaStates.add(createState("SAN", "Santander"));
        colombiaStates.add(createState("SUC", "Sucre"));
        colombiaStates.add(createState("TOL", "Tolima"));
        colombiaStates.add(createState("VAC", "Valle del Cauca"));
        colombiaStates.add(createState("VAU", "Vaupés"));
        colombiaStates.add(createState("VID", "Vichada"));
        
        // Each list keeps insertion order, and callers receive the states in that order.
        hashMapStates.put(COLOMBIA, colombiaStates);
        
		List<State> brazilStates = new ArrayList<>();
        brazilStates.add(createState("AC", "Acre")); 
        brazilStates.add(createState("AL", "Alagoas")); 
        brazilStates.add(createState("AP", "Amapá")); 
        brazilStates.add(createState("AM", "Amazonas")); 
        brazilStates.add(createState("BA", "Bahia")); 
        brazilStates.add(createState("CE", "Ceará")); 
        brazilStates.add(createState("ES", "Espírito Santo")); 
        brazilStates.add(createState("GO", "Goiás")); 
        brazilStates.add(createState("MA", "Maranhão")); 
        brazilStates.add(createState("MT", "Mato Grosso")); 
        brazilStates.add(createState("MS", "Mato Grosso do Sul")); 
        brazilStates.add(createState("MG", "Minas Gerais")); 
        brazilStates.add(createState("PA", "Pará")); 
        brazilStates.add(createState("PB", "Paraíba")); 
        brazilStates.add(createState("PR", "Paraná")); 
        brazilStates.add(createState("PE", "Pernambuco")); 
        brazilStates.add(createState("PI", "Piauí")); 
        brazilStates.add(createState("RJ", "Rio de Janeiro")); 
        brazilStates.add(createState("RN", "Rio Grande do Norte"));
        brazilStates.add(createState("RS", "Rio Grande do Sul")); 
        brazilStates.add(createState("RO", "Rondônia")); 
        brazilStates.add(createState("RR", "Roraima")); 
        brazilStates.add(createState("SC", "Santa Catarina")); 
        brazilStates.add(createState("SP", "São Paulo")); 
        brazilStates.add(createState("SE", "Sergipe")); 
        brazilStates.add(createState("TO", "Tocantins")); 
        brazilStates.add(createState("DF", " Distrito Federal"));
        
        hashMapStates.put(BRAZIL, brazilStates);
	}
	
	public List<State> getBrazilStates() {
		return getStatesByCountry(BRAZIL);
	}
	
	public List<State> getColStates() {
		return getStatesByCountry(COLOMBIA);
	}
	
	/**
	 * Returns null for any code other than BRAZIL or COLOMBIA.
	 */
	public List<State> getStatesByCountry(int country) {
		return hashMapStates.get(country);
	}
	
	/**
	 * Only an exact, case-sensitive "BR" selects Brazil. Any other text, including "COL", "br" or
	 * "", returns the Colombian list, and a null argument throws NullPointerException.
	 */
	public List<State> getStatesByCountry(String countryIso) {
		if(countryIso.equals(BRAZIL_ISO)) 
			return getStatesByCountry(BRAZIL);
		return getStatesByCountry(COLOMBIA);
	}
	
	private State createState(String acronym, String name) {
		return new State(acronym, name);
	}
	
	/**
	 * Equality ignores the country, so Brazil's and Colombia's "AM"/"Amazonas" entries are equal
	 * and hash alike.
	 */
	public static class State implements Serializable{
		
		private static final long serialVersionUID = -1498698255425044916L;

		private String acronym;
		
		private String name;

		/**
		 * Leaves both fields null, which hashCode and equals accept.
		 */
		public State() {
			super();
		}

		public State(String acronym, String name) {
			super();
			this.acronym = acronym;
			this.name = name;
		}
		
		public String getAcronym() {
			return acronym;
		}

		/**
		 * The setters change fields that hashCode uses, so changing a State while it is held in a
		 * HashSet or used as a HashMap key makes it impossible to find there.
		 */
		public void setAcronym(String acronym) {
			this.acronym = acronym;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		
		/**
		 * Returns only the name, so views that render items through toString show the name without
		 * the acronym; the result is null when the name is unset.
		 */
		@Override
		public String toString() {
			return this.name;
		}

		/**
		 * Combines the two field hashes as 31 * (31 + acronymHash) + nameHash, with null counted
		 * as 0, so equal States always produce the same hash.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((acronym == null) ? 0 : acronym.hashCode());
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Compares exact runtime classes, so a subclass object is never equal to a State even
			// when its fields match.
			if (getClass() != obj.getClass())
				return false;
			State other = (State) obj;
			// Two null acronyms count as equal, but a null and a non-null never do; names follow
			// the same rule.
			if (acronym == null) {
				if (other.acronym != null)
					return false;
			} else if (!acronym.equals(other.acronym))
				return false;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			return true;
		}
		
	}
}

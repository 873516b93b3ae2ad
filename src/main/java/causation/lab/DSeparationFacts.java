package causation.lab;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import landevel.graph.Node;
import landevel.graph.LandevelGraph;

/** This class is used to generate the d-separation facts in a graph structure */

public class DSeparationFacts
{
	private LandevelGraph tg;
	/**
	 * Each row lists the conditioning sets that separate one node pair, as comma-joined names,
	 * with "" for the empty set; the first null ends the row.
	 */
	private String[][] dsep;
	private int numDSep=0;
	private int nvert=0;
	private Node[] allNodes;
	private String[] returnFacts=null;
	


	public DSeparationFacts(LandevelGraph tgraph)
	{
		this(tgraph, true);
	}

	/**
	 * With analyze false no facts exist until computeDSepFacts is called.
	 */
	public DSeparationFacts(LandevelGraph tgraph, boolean analyze)
	{
		tg=tgraph;
		nvert=tg.getNumNodes();
		Iterator nodeIter=tg.nodeIterator();
		allNodes=new Node[nvert];
		int n=0;
		while(nodeIter.hasNext())
		{
			allNodes[n]=(Node)nodeIter.next();
			n++;
		}

		// one row per unordered node pair, indexed through code(), with room for every subset of
		// the other nodes
		dsep=new String[nvert*(nvert-1)/2][1<<Math.max(nvert-2,0)];
		if(analyze) computeDSepFacts();
	}

	public void computeDSepFacts()
	{
		for(int i=0; i<allNodes.length; i++)
		{
			for(int j=i+1; j<allNodes.length; j++)
			{
				int curr=0;
				if(tg.isDSeparatedFrom(allNodes[i], allNodes[j], new HashSet<Node>()))
				{
					// The empty set always lands in column 0, so a pair's unconditional fact comes
					// first in its row.
					dsep[code(i, j)][curr]="";
					curr++;
					numDSep++;
				}
	
			//	Generate all the conditioning sets
				for(int n=1; n<=allNodes.length-2; n++)
				{
					// Sizes run only to nvert-2 because X and Y are never part of their own
					// conditioning set.
					Vector[] cond=createCondSets(n, allNodes[i], allNodes[j]);
					for(int c=0; c<cond.length; c++)
					{
						if(tg.isDSeparatedFrom(allNodes[i], allNodes[j], new HashSet<Node>(cond[c])))
						{
							String condSet="";
							Enumeration nodeEnum=cond[c].elements();
							while(nodeEnum.hasMoreElements())
							{
								condSet+=((Node)nodeEnum.nextElement()).getName();
								condSet+=",";
							}
							// n is at least 1 here, so only the trailing comma is cut: "C,D,"
							// becomes "C,D".
							condSet = condSet.substring(0,condSet.length()-1);
							dsep[code(i, j)][curr]=condSet;
							curr++;
							numDSep++;
						}
					}
				}
			}
		}
	}

	/**
	 * Builds size-n sets from the nodes other than X and Y, each kept in allNodes order. With
	 * nodes A,B,C,D, X=A and Y=B: n=1 gives {C},{D}; n=2 gives {C,D}.
	 */
	private Vector[] createCondSets(int n, Node X, Node Y)
	{
	//	Base Cases
		if(n<0) return null;
		if(n==0) return new Vector[]{new Vector<Node>()};

	//	initial list
		Vector[] expand=new Vector[allNodes.length-n-1];
		int cnt=0;
		for(int i=0; i<allNodes.length-n+1; i++)
		{
			if( (allNodes[i]!=X) && (allNodes[i]!=Y) )
			{
				expand[cnt]=new Vector<Node>();
				expand[cnt].add(allNodes[i]);
				cnt++;
				// The scan bound can reach one node too many, so stop once every starting slot is
				// filled.
				if(cnt==expand.length) break;
			}
		}

	//	Loop increases the size of each conditioning set
		for(int i=1; i<n; i++)
		{
			Vector[][] hold=new Vector[expand.length][];
			int size=0;
			for(int j=0; j<expand.length; j++)
			{
				hold[j]=addToList(expand[j], X, Y);
				size+=hold[j].length;
			}

		//	now need to flatten out the list
			expand=new Vector[size];
			int index=0;
			for(int j=0; j<hold.length; j++)
			{
				System.arraycopy(hold[j], 0, expand, index, hold[j].length);
				index+=hold[j].length;
			}
		}
		return expand;
	}

	/**
	 * Extends start only with eligible nodes after its last element, so no set is built twice in
	 * another order.
	 */
	private Vector[] addToList(Vector start, Node X, Node Y)
	{
		int index=-1;

	//	Determine where to start
		if(start.size()!=0)
		{
			Node last=(Node)start.lastElement();
			for(index=0; index<allNodes.length; index++)
				if(allNodes[index]==last) break;
		}
		index++;
		while(index<allNodes.length && (allNodes[index]==X || allNodes[index]==Y)) index++;

	//	Determine the size of the list to return
		int offset=2;
		for(int i=0; i<index; i++)
		{
			if(allNodes[i]==X) offset--;
			if(allNodes[i]==Y) offset--;
		}

		Vector[] ret=new Vector[nvert-index-offset];
		for(int i=0; i<ret.length; i++)
		{
			while(allNodes[index]==X || allNodes[index]==Y) index++;
			ret[i]=new Vector<Node>(start);
			ret[i].add(allNodes[index]);
			index++;
		}
		return ret;
	}

		
//	Assumes that computeDSepFacts has already been called. If there are no facts,
// it returns a String[0] (ie. an array having no elements).
	public String[] getDSepFacts()
	{
		//return the precomputed facts if they exist
		if(returnFacts!=null) return returnFacts;
		
		if(numDSep==0) return new String[0]; 

    // Facts read "X|Y|" when unconditional and "X|Y|C,D" otherwise.
    String[] facts=new String[numDSep];
		int index=0;
		for(int i=0; i<nvert; i++)
		{
			for(int j=i+1; j<nvert; j++)
			{
				for(int k=0; k<dsep[0].length; k++)
				{
					if(dsep[code(i, j)][k]==null) break;
					facts[index]=allNodes[i]+"|"+allNodes[j]+"|";
					facts[index]+=dsep[code(i, j)][k];
					index++;
				}
			}
		}

		//store these facts for future calls
		returnFacts = facts;
		return facts;
	}

	/**
	 * Keeps a fact only if both nodes and every conditioning node appear in filter; a null filter
	 * keeps all.
	 */
	private void filterFacts(String[] filter)
	{
		// clear out the precomputed facts that we get ready to filter
		returnFacts=null;
		// The cache was just cleared, so this rebuilds from dsep and filters never stack.
		String[] fullFacts = getDSepFacts();
		if(filter==null)
		{
			//leave facts unfiltered
			returnFacts = fullFacts;
			return;
		}
		int numRemoved=0;
		for(int i=0;i<fullFacts.length;i++)
		{
			StringTokenizer st = new StringTokenizer(fullFacts[i],"|");
			String token = st.nextToken();
			int j;
			for( j=0;j<filter.length && !token.equals(filter[j]);j++);
			if(j==filter.length) 
			{
				fullFacts[i]=null;
				numRemoved++;
			}
			else
			{
				token = st.nextToken();
				for( j=0;j<filter.length && !token.equals(filter[j]);j++);
				if (j==filter.length)
				{
					fullFacts[i]=null;
					numRemoved++;
				}
				else
				{
					// "X|Y|" yields only two tokens, so an unconditional fact has no third token
					// to check.
					if(st.hasMoreTokens())
					{
						token = st.nextToken();
						StringTokenizer st2 = new StringTokenizer(token,",");
						while(st2.hasMoreTokens())
						{
							token = st2.nextToken();
							for( j=0;j<filter.length && !token.equals(filter[j]);j++);
							if (j==filter.length)
							{
								fullFacts[i]=null;
								numRemoved++;
								break;
							}
						}
					}
				}
			}

		}
		String[] filtered = new String[fullFacts.length-numRemoved];
		int filtIndex =0;
		for (int i=0;i<fullFacts.length;i++)
		{
			if (fullFacts[i]!=null)
			{
				filtered[filtIndex]=fullFacts[i];
				filtIndex++;
			}
		}
		returnFacts = filtered;
	}

	/**
	 * A fact whose whole conditioning set is locked also adds the unconditional "X|Y|" for its
	 * pair. Reads returnFacts, so filterFacts must run first.
	 */
	private void addLockFacts(String[] locked)
	{
		if (locked == null) return;
		if (locked.length ==0) return;
		Vector toAdd = new Vector();
		for(int i=0;i<returnFacts.length;i++)
		{
			StringTokenizer st = new StringTokenizer(returnFacts[i],"|");
			String uncond = st.nextToken();
			uncond += "|" + st.nextToken() + "|";
			if(st.hasMoreTokens())
			{
				String token = st.nextToken();
				StringTokenizer st2 = new StringTokenizer(token,",");
				int j;
				look:
				while(true)
				{
					if(!st2.hasMoreTokens()) //every conditioning variable is locked
					{
						int j1;
						// A pair's unconditional fact precedes its conditional ones, so only
						// earlier entries need checking.
						for(j1=0;j1<i;j1++) //go back if already in facts
						{
							if(uncond.equals(returnFacts[j1]))
								break look;
						}
						if(j1 == i && !toAdd.contains(uncond)) // no match, and not added yet
							toAdd.addElement(uncond);
						break;
					}
					token = st2.nextToken();
					for(j=0;j<locked.length && !token.equals(locked[j]);j++);
					if(j==locked.length) break; //not in locked set
				}
			}
			else // fact is unconditional
			{
				//make sure it isn't on our list
				for(int j=toAdd.size()-1;j>=0;j--)
				{
					// A later unconditional fact for the same pair cancels the pending addition.
					if(uncond.equals(toAdd.elementAt(j)))
					{
						toAdd.removeElementAt(j);
						break;
					}
				}
			}
		}
		if (toAdd.size()==0) return;
		String[] added = new String[returnFacts.length+toAdd.size()];
		System.arraycopy(returnFacts, 0, added, 0, returnFacts.length);

		for(int i=0;i<toAdd.size();i++)
		{
			added[returnFacts.length+i] = (String)toAdd.elementAt(i);
		}
		returnFacts = added;
		added=null;
	}

	public void setFilterAndLockedVars(String[] filter, String[] locked)
	{
		filterFacts(filter);
		addLockFacts(locked);
	}

	/**
	 * Maps a pair x<y to its dsep row. With nvert=4: code(0,1)=0, code(0,3)=2, code(1,2)=3,
	 * code(2,3)=5.
	 */
	private int code(int x, int y)
	{
		return x*(nvert-1)-x*(x+1)/2+y-1;
	}

	public LandevelGraph getGraph()
	{
		return tg;
	}

	public int getNumDSep()
	{
		return numDSep;
	}

	/**
	 * Compares the fact lists regardless of order; each matched entry is blanked in a copy so it
	 * cannot match twice.
	 */
	public boolean equals(DSeparationFacts compare)
	{
		String[] one=getDSepFacts().clone();
		String[] comp=compare.getDSepFacts();
		if(one.length!=comp.length) return false;
		for(int i=0; i<comp.length; i++)
		{
			int j=0;
			for(j=0; j<one.length; j++)
			{
				if(comp[i].equals(one[j]))
				{
					one[j]="";
					break;
				}
			}
			if(j==one.length) return false;
		}
		for(int i=0; i<one.length; i++)
		{
			if(!one[i].equals("")) return false;
		}
		return true;
	}
}

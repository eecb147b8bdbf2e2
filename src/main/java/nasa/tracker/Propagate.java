/*
 * Two-body orbit routines in km and seconds, with mu for Earth. Kepler2Cart turns classical
 * elements given in degrees into position and velocity, solving Kepler's equation through
 * SolveKepler. twobdy advances a state by dtime with a bracketed universal-variable Newton search.
 * Its working values live in fields, including the last psi, which seeds the next call, so calls
 * on one instance depend on each other.
 */
package nasa.tracker;

public class Propagate {
		static final double mu = 398600.8;
		static final double DTR = 0.017453292519943295;
		static final double RTD = 57.29577951308232;
		static final double PI2 = Math.PI*2.0;
		static final double SUNSEMIMAJORAXIS = (1.49598845e+8);
	int its;
	double a;
	double ap,alpha,sig0,u;
	double c0,c1,c2,c3,c4,c5x3;
	double s1,s2,s3,psi,psin,psip,dtau,dtaun,dtaup;
	double fm1,g,fd,gdm1;
	int loopexit,i,j,m;
	double r,r0;
	public StateVector Kepler2Cart(double sma,double ecc,double inc,double raan,double argper,double meanAnomaly){

	double eccAnomaly,ci,cro,sro,cosE,cwp,swp,sco,radius,xOrbit,vxOrbit;

	StateVector stateVector = new StateVector();

	ci = inc*DTR;
	cro = raan*DTR;
	cwp = argper*DTR;

	sro = Math.sin(cro);
	cro = Math.cos(cro);
	swp = Math.sin(cwp);
	cwp = Math.cos(cwp);
 
	sco = Math.sin(ci);
	ci = Math.cos(ci);

	// Only sma > 0 with ecc < 1 gets through; any other input prints a message and returns null.
	if(((sma > 0.0 ?1:0)&(ecc < 1.0 ? 1:0)) != 0){// elliptic orbits only
		// The mean anomaly is both the target and the first guess.
		eccAnomaly = SolveKepler(meanAnomaly,meanAnomaly,ecc,10,4.999e-17);
 		// eccentric anomaly from degrees to radians
		eccAnomaly = eccAnomaly*DTR;
		cosE = Math.cos(eccAnomaly);
		double sinE = Math.sin(eccAnomaly);
		radius = ((sma)*(1-ecc*cosE));
		xOrbit = ((sma)*(cosE-ecc));
		double yOrbit = (sma)*(Math.sqrt(1.0-ecc*ecc)*sinE);
		vxOrbit = -( Math.sqrt(mu*sma))*sinE/radius;
		double vyOrbit = ( Math.sqrt(mu/((sma)*(1.-ecc*ecc))))*(ecc+(ecc-cosE)/(ecc*cosE-1.));
		// These six values are the rotation that takes orbit-plane x and y into the reference
		// frame. This local m hides the field m that twobdy uses.
		double n = cwp*cro-swp*sro*ci;
		double l = cwp*sro+swp*cro*ci;
		double m = swp*sco;
		double s = -swp*cro-cwp*sro*ci;
		double t = -swp*sro+cwp*cro*ci;
		double u = cwp*sco;
        stateVector.position.x = n*xOrbit+s*yOrbit;
        stateVector.position.y = l*xOrbit+t*yOrbit;
        stateVector.position.z = m*xOrbit+u*yOrbit;
        stateVector.velocity.x = n*vxOrbit+s*vyOrbit;
        stateVector.velocity.y = l*vxOrbit+t*vyOrbit;
        stateVector.velocity.z = m*vxOrbit+u*vyOrbit;
	} else {
			 System.out.println("Input orbit is not elliptic.");
			 return(null);
	}
		return(stateVector);
	}// Kepler2Cart
	public double SolveKepler(double cmo,double mo,double ecc,int nieq,double epsiln){
	int it;
	double ear;

	/* 
		converts mean anomaly cmo in deg to eccentric anomaly also in deg,
		starting from mo and iterating with Newton's method
	*/
	double atest;
		double ear_deg;

	mo = mo*DTR;
	cmo = cmo*DTR;
	ear = mo;// initial guess
	it = 0;
	while(true){
		it += 1;
		initear: {
			atest = ear;
			// This is a Newton step on E − e·sinE − M. For example, with e 0.1 and M 1 rad, E goes
			// 1 → 1.08895 → 1.08858.
			ear -= (ear-ecc*Math.sin(ear)-cmo)/(1.0-ecc*Math.cos(ear));
			ear = Util.reduce(ear,-PI2,PI2);
		}// initear:
		// The loop stops when a step is smaller than epsiln, or after nieq+1 iterations; no
		// convergence flag is returned.
		if(Util.fabs(ear-atest) < epsiln){break;}
		if(it>nieq){break;};
	}// while true
   	ear_deg = RTD*ear; 
	return(ear_deg);
	} // SolveKepler
	/*
	 * Solves Kepler's problem with the universal variable formulation,
	 * propagating the state vector over the time dtime.
	 */
	public StateVector twobdy(StateVector stateVector,double dtime){

	s0[0] = stateVector.position.x;
	s0[1] = stateVector.position.y;
	s0[2] = stateVector.position.z;
	s0[3] = stateVector.velocity.x;
	s0[4] = stateVector.velocity.y;
	s0[5] = stateVector.velocity.z;
	r0 = Math.sqrt(s0[0]*s0[0]+s0[1]*s0[1]+s0[2]*s0[2]); 
	sig0=s0[0]*s0[3]+s0[1]*s0[4]+s0[2]*s0[5];
	// alpha is v² − 2μ/r0, with the constant ≈ 2·mu, so it is negative for bound orbits.
	alpha=s0[3]*s0[3]+s0[4]*s0[4]+s0[5]*s0[5]-797201.5999/r0;
	m=0;
	// A zero dtime gives psi 0, which makes s1, s2, s3 and dtau all zero, so the input state comes
	// back unchanged.
	if(dtime == 0.0){
	 psi = 0.0;
	} else {
		// The bracket [psin, psip] starts as the half-line on the side of dtime's sign, with
		// ±1e300 standing for unbounded.
		if(dtime<0.0){
		 psin = -1.e+300;
		 psip = 0.0;
		 dtaun = psin;
		 dtaup = -dtime;
		} else {
		 psin = 0.0;
		 psip = 1.e+300;
		 dtaun = -dtime;
		 dtaup = psip;
		 
		}
		// the previous universal anomaly is reused while it is within bounds
		if(psi <= psin || psi>=psip){
		 psi = dtime/r0;
		 if(psi <= psin || psi>=psip){ 
			psi = dtime;
		 }
		}
	}
	loopexit = 0;
	its = 0;
	while(true){
		upda:{
			its = its+1;
			a=alpha*psi*psi;

			// scale down large arguments, restored by the double-angle loop below
			if(Util.fabs(a)>1.0){
				ap = a;
				while(Util.fabs(a)>1.0){
					m=m+1;
					a=.25*a;
				}
			}

			// truncated series for the universal functions
			c5x3 = (1.+
			(1.+
			(1.+
			(1.+
			(1.+
			(1.+
			(1.+
			 a/342.0)*a/272.0)
			 *a/210.0)*a/156.0)
			 *a/110.0)*a/72.0)
			 *a/42.0)/40.0;
			c4 = (1.+
			(1.+
			(1.+
			(1.+
			(1.+
			(1.+
			(1.+
			 a/306.0)*a/240.0)
			 *a/182.0)*a/132.0)
			 *a/90.0)*a/56.0)
			 *a/30.0)/24.0;
			c3 = (.5+a*c5x3)/3.0;
			c2 = .5+a*c4;
			c1 = 1.0+a*c3;
			c0 = 1.0+a*c2;
			// Double-angle steps undo each quartering, and then c2 to c5x3 are rebuilt from c0 and
			// c1 using the unscaled ap.
			if(m>0){
				while(m>0){
					c1=c1*c0;
					c0=2.0*c0*c0-1.0;
					m=m-1;
				}
				c2 = (c0-1.0)/ap;
				c3 = (c1-1.0)/ap;
				c4 = (c2-.5)/ap;
				c5x3 = (3.0*c3-.5)/ap;
			}
			s1 = c1*psi;
			s2 = c2*psi*psi;
			s3 = c3*psi*psi*psi;
			g=(r0*s1+sig0*s2);
			// dtau is the time error for this psi, and r is the radius at this psi, which is also
			// dt/dpsi and so serves as the Newton slope.
			dtau=g+mu*s3-dtime;
			r = Util.fabs(r0*c0+(sig0*s1+mu*s2));
/* CHECK FOR CONVERGENCE */
			if(dtau == 0.0){ 
				loopexit = 1;
				break upda;
			}
			/* new upper and lower bounds for the universal anomaly */
			if(dtau < 0.0){
				psin = psi;
				dtaun = dtau;
				} else {
				psip = psi;
				dtaup = dtau;
			}
			/* new value of psi; stop if it cannot be kept within the bounds */
			psi = psi-dtau/r;
			if(!(psi <= psin || psi>=psip)) break upda;
	 		if(Util.fabs(dtaun) < Util.fabs(dtaup)){
	 			psi = psin*(1.0-4*dtaun/dtime);
	 		}
	 		if(Util.fabs(dtaup) < Util.fabs(dtaun)) {
	 		 psi = psip*(1.0-4.0*dtaup/dtime);
	 		} 
	 		if(!(psi <= psin || psi>=psip)) break upda;
			if(dtime>0.0) psi=psin+psin;
			if(dtime<0.0) psi=psip+psip;
			if(!(psi <= psin || psi>=psip)) break upda;
			psi=psin + (psip - psin)*(-dtaun/(dtaup-dtaun));
			if(!(psi <= psin || psi>=psip)) break upda;
			psi=psin + (psip - psin)*.5;
			if(!(psi <= psin || psi>=psip)) break upda;
			// If even bisection lands on a bound, the loop ends with the current psi.
			loopexit = 1;
		}// upda:
		// There are at most 11 passes; the result uses whatever psi and series values the last
		// pass left.
		if(loopexit != 0 || its>10){
			break;
		}
	}// while

	// fm1 is f−1 and gdm1 is ġ−1, so the new position is r0 + fm1·r0 + g·v0 and the new velocity
	// is fd·r0 + v0 + gdm1·v0.
	fm1 = -mu*s2/r0;
	fd = -mu*s1/(r0*r);
 	gdm1 = -mu*s2/r;
	StateVector newst = new StateVector();

	// The field s gets a copy of the result as well, which the next call overwrites.
	newst.position.x = s[0] = (s0[0]+(fm1*s0[0]+g*s0[3]));
	newst.position.y = s[1] = (s0[1]+(fm1*s0[1]+g*s0[4]));
	newst.position.z = s[2] = (s0[2]+(fm1*s0[2]+g*s0[5]));

	newst.velocity.x = s[3] = (fd*s0[0]+gdm1*s0[3]+s0[3]);
	newst.velocity.y = s[4] = (fd*s0[1]+gdm1*s0[4]+s0[4]);
	newst.velocity.z = s[5] = (fd*s0[2]+gdm1*s0[5]+s0[5]);
		return(newst);
	}
	double p[][]=new double[6][6];
	double pi[][]=new double[6][6];
	double s[] = new double[6];
	double s0[] = new double[6];
	double acc[] = new double[3];
	double acc0[] = new double[3];
}
